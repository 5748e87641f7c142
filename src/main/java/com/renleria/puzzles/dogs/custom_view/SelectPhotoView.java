/*
 * Lets the user pick a square crop of a photo by dragging it under a fixed canvasSize square, with
 * animated hint arrows and a finger drawn over it. setBitmapFile scales the photo so its shorter
 * side fills the square and starts the finger and right-arrow hints. Touch drags move the shared
 * dx/dy offset and matrix. setCutBitmap copies the visible square using that same offset, and
 * drawCutBitmap then replaces the photo with the cut result.
 */
package com.renleria.puzzles.dogs.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.anim.TransAnimationReverse;

public class SelectPhotoView extends View {
    private Bitmap arrowBitmap, fingerBitmap, arrowsBitmap,  bitmapFile, cutBitmap;
    private Paint paintBitmapFile;

    private float historicalX, historicalY,newWight, newHeight;
    private float canvasSize; //размер квадрата
    private TransAnimationReverse transLeftArrow, transFinger, transRightArrow;
    private Matrix matrix;
    private int c2, c3, c4; //делители для расчета координит рисуемых объектов
    private float dx = 0 , dy = 0;
    private boolean fingerBool =false; //true, пока показывается подсказка с пальцем

    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintBitmapFile = new Paint (Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        canvasSize = context.getResources().getDimension(R.dimen._240sdp);
        // The (int) cast binds before the division, so canvasSize is truncated and then
        // integer-divided: 240.6 gives c2 120, c3 80 and c4 60.
        c2 = (int) canvasSize/2;
        c3 = (int)canvasSize/3;
        c4 = (int)canvasSize/4;
        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
        arrowBitmap = Bitmap.createScaledBitmap(arrowBitmap, c3, c3, true);
        arrowsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrows);
        arrowsBitmap = Bitmap.createScaledBitmap(arrowsBitmap, c3, c3, true);
        fingerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.finger);
        fingerBitmap = Bitmap.createScaledBitmap(fingerBitmap, c4, c4, true);
        matrix.setTranslate(dx, dy);
        historicalX = 0;
        historicalY = 0;
        //анимация перемещения стрелки стрелок и пальца
        transLeftArrow = new TransAnimationReverse(c2/2f - arrowBitmap.getWidth()/2f,
               c3, arrowBitmap);
        // Only the left arrow animates from the start; the finger and right arrow are started in
        // setBitmapFile.
        if(!transLeftArrow.isStartAnimation())
            transLeftArrow.setStartAnimation();
        transRightArrow = new TransAnimationReverse(canvasSize - c4 - arrowBitmap.getWidth()/2f,
                c3, arrowBitmap);
        transFinger= new TransAnimationReverse(c2 - fingerBitmap.getWidth(), c2, fingerBitmap);
    }

    /**
     * The shorter side is scaled to canvasSize and the aspect ratio is kept. A 1000x500 photo with
     * canvasSize 600 gives k 2, newWight 1200 and newHeight 600, leaving 600 px to drag
     * horizontally and none vertically.
     */
    public void setBitmapFile(Bitmap bitmapFile) {
        this.cutBitmap = null;
        dx = 0; dy = 0;
        matrix.setTranslate(dx, dy);
        float k;
        float bitmapFileWight = bitmapFile.getWidth();
        float bitmapFileHeight = bitmapFile.getHeight();
        if (bitmapFileHeight > bitmapFileWight) {
            k = bitmapFileHeight / bitmapFileWight;
            newWight = canvasSize;
            newHeight = canvasSize*k;
        } else {
            k = bitmapFileWight/bitmapFileHeight;
            newWight = canvasSize*k;
            newHeight = canvasSize;
        }

        this.bitmapFile = Bitmap.createScaledBitmap(bitmapFile, (int)newWight, (int)newHeight, true);
        if(transLeftArrow.isStartAnimation())
            transLeftArrow.setStopAnimation();
        if(!transFinger.isStartAnimation())
            transFinger.setStartAnimation();
        fingerBool = true;
        if(!transRightArrow.isStartAnimation())
            transRightArrow.setStartAnimation();
    }

    /**
     * Returns a new canvasSize square holding the part of bitmapFile under the view's square. It
     * draws at the same dx/dy as the on-screen matrix, so the crop matches what the user sees.
     * bitmapFile must be set, so call this before drawCutBitmap nulls it; no field is changed.
     */
    public Bitmap setCutBitmap() {
        Path path = new Path();
        path.addRect(0,0, canvasSize, canvasSize, Path.Direction.CCW);
        Bitmap cutBitmap = Bitmap.createBitmap((int)canvasSize, (int)canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmapFile, dx, dy, paintBitmapFile);
        return cutBitmap;
    }

    //отрисовка нарезанного изображения
    public void drawCutBitmap(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
        // With the photo gone, onDraw also stops drawing its hints, since they are drawn only
        // while bitmapFile is non-null.
        bitmapFile = null;
        if(transRightArrow.isStartAnimation())
            transRightArrow.setStopAnimation();
    }

    public void drawCutBitmapAfterCutImages(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the touch point so the first move adds only the distance from here.
                historicalX = x; historicalY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                dx += x - historicalX;
                dy += y - historicalY;
                historicalX = x;
                historicalY = y;
                // Clamps the offset to the range canvasSize minus newWight up to 0, so the photo
                // always covers the square: with newWight 1200 and canvasSize 600, dx stays
                // between -600 and 0. Before any photo is set both sizes are 0, so dx and dy go to
                // canvasSize until setBitmapFile resets them.
                dx = Math.max(canvasSize - newWight, Math.min(dx, 0));
                dy = Math.max(canvasSize - newHeight, Math.min(dy, 0));
                matrix.setTranslate(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
                if(fingerBool) {
                    fingerBool = false;
                    if(transFinger.isStartAnimation())
                        transFinger.setStopAnimation();
                }
                break;
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (arrowBitmap !=null) {
            canvas.drawBitmap(arrowBitmap, transLeftArrow.getMatrix(), paintBitmapFile);
        }
        if (bitmapFile !=null) {
            canvas.drawBitmap(bitmapFile, matrix, paintBitmapFile);
            if (!fingerBool && arrowBitmap !=null) {
                canvas.drawBitmap(arrowBitmap, transRightArrow.getMatrix(), paintBitmapFile);
            } else if (arrowsBitmap !=null && fingerBitmap !=null){
                canvas.drawBitmap(arrowsBitmap, c2 - arrowsBitmap.getWidth() / 2f,
                        c2- arrowsBitmap.getHeight()/2f, paintBitmapFile);
                canvas.drawBitmap(fingerBitmap, transFinger.getMatrix(), paintBitmapFile);
            }
        }
        if(cutBitmap !=null) {
            canvas.drawBitmap(cutBitmap, 0, 0, paintBitmapFile);
        }
        // Requests another frame at once, so the view keeps redrawing with the current offset and
        // animation matrices.
        invalidate();
    }
}
