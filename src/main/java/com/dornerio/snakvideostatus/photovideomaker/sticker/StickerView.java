package com.dornerio.snakvideostatus.photovideomaker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over the movie. While unlocked, one finger drags the touched sticker and two
 * fingers scale and rotate it about their midpoint. While locked, touches pass through.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Matrix startMatrix = new Matrix();
    private boolean locked;
    private Sticker handling;
    private boolean twoFingers;
    private float startX, startY, startDistance, startAngle, midX, midY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Places the sticker in the middle of the view, above the others. */
    public void addSticker(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handling = null;
                for (int i = stickers.size() - 1; i >= 0 && handling == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        handling = stickers.get(i);
                    }
                }
                if (handling == null) {
                    return false;
                }
                twoFingers = false;
                startX = event.getX();
                startY = event.getY();
                startMatrix.set(handling.matrix);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handling != null && event.getPointerCount() == 2) {
                    twoFingers = true;
                    startDistance = distance(event);
                    startAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    startMatrix.set(handling.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handling == null) {
                    return true;
                }
                handling.matrix.set(startMatrix);
                if (twoFingers && event.getPointerCount() >= 2) {
                    float scale = distance(event) / startDistance;
                    handling.matrix.postScale(scale, scale, midX, midY);
                    handling.matrix.postRotate(angle(event) - startAngle, midX, midY);
                } else if (!twoFingers) {
                    handling.matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // After a two-finger gesture the sticker stays put until all fingers are lifted.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handling = null;
                return true;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
