package com.dornerio.snakvideostatus.photovideomaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A row of transitions, each with its icon and name. Tapping one hands it to the callback.
 */
public class MovieTransferView extends MovieMenuView {
    private TransferCallback mCallback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<TransferItem> items) {
        clearItems();
        for (TransferItem item : items) {
            addItem(item.imgRes, item.name, v -> mCallback.onTransferSelect(item));
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        mCallback = callback;
    }

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }
}
