/*
 * Cuts a 400 x 400 picture of 16 single-coloured cells with CutBitmap. It checks that each of the
 * 16 pieces is 100 x 100, shows its own cell's colour at the centre that FillArrays gives for it,
 * and is transparent at two opposite corners.
 */
package com.renleria.puzzles.dogs.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutBitmapTest {

  @Test
  public void eachPieceHoldsItsOwnCellAtItsCentreAndIsTransparentAround() {
    int n = 4;
    float ceil = 100;
    // A 400 x 400 picture whose 4 x 4 cells each have their own colour.
    Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(picture);
    Paint paint = new Paint();
    for (int p = 0; p < n * n; p++) {
      paint.setColor(colour(p));
      // Cell p is column p % 4 and row p / 4; for example, p = 6 fills 200 to 300 across and 100
      // to 200 down.
      canvas.drawRect(p % n * 100, p / n * 100, p % n * 100 + 100, p / n * 100 + 100, paint);
    }

    ArrayList<Bitmap> pieces = new CutBitmap(RuntimeEnvironment.getApplication(), n, ceil, picture)
        .getBitmapArrayList();

    assertEquals(n * n, pieces.size());
    // FillArrays with origin 0, 0 and the same n and ceil gives each piece's centre inside its own
    // 100 x 100 bitmap.
    float[] centerX = new FillArrays(0, 0, ceil, 0.166F, 0.5F, n).getCenterX();
    float[] centerY = new FillArrays(0, 0, ceil, 0.166F, 0.5F, n).getCenterY();
    for (int p = 0; p < n * n; p++) {
      Bitmap piece = pieces.get(p);
      assertEquals(100, piece.getWidth());
      assertEquals(100, piece.getHeight());
      assertEquals(colour(p), piece.getPixel((int) centerX[p], (int) centerY[p]));
      assertEquals(Color.TRANSPARENT, piece.getPixel(0, 0));
      assertEquals(Color.TRANSPARENT, piece.getPixel(99, 99));
    }
  }

  private static int colour(int p) {
    // The red and green parts step by 15 for each p, so all 16 colours differ for p from 0 to 15.
    return Color.rgb(p * 15, 255 - p * 15, p % 2 * 200);
  }
}
