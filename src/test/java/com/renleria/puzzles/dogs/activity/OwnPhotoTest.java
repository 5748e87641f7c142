/*
 * Tests the own-photo path from the menu. In the first test a denied permission must ask with
 * PermissionUtil's request code and open no gallery, and a denied answer still opens none; a grant
 * then opens an ACTION_PICK intent. A 200 x 100 PNG, red on the left half and blue on the right,
 * is served for a content uri and delivered as the pick result, which enables the cut button.
 * Dragging the photo left and cutting must give a blue square of the view's side, disable the
 * button, and start a 4x4 game whose pieces come from that square. The second test shows that a
 * cancelled pick leaves the cut button disabled.
 */
package com.renleria.puzzles.dogs.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.renleria.puzzles.dogs.Game;
import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.util.PermissionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnPhotoTest {

  @Test
  public void grantedPermissionOpensTheGalleryAndTheDraggedPhotoBecomesTheGame() {
    // Size 4 makes the game below cut 16 pieces.
    MainMenu.puzzleSize = 4;
    // Cleared so no photo from an earlier test is redrawn or used.
    MainMenu.bitmapsMyPhotoArray[0] = null;
    MainMenu.createMyPhoto = false;
    MainMenu menu = Game.openMenu();
    shadowOf(menu.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
    menu.findViewById(R.id.buttonPhoto).performClick();
    PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
    assertEquals(PermissionUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, asked.requestCode);
    assertEquals(READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
    // Drains every started intent and checks that none is a gallery pick.
    for (Intent next; (next = shadowOf(menu).getNextStartedActivity()) != null; )
      assertNotEquals(Intent.ACTION_PICK, next.getAction());
    menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(menu).getNextStartedActivity());

    shadowOf(menu.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    Intent gallery = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, gallery.getAction());

    // Red left half, blue right half: dragged far left, the square is all blue.
    Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.BLUE);
    Canvas canvas = new Canvas(photo);
    canvas.clipRect(0, 0, 100, 100);
    canvas.drawColor(Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    photo.compress(Bitmap.CompressFormat.PNG, 100, png);
    // A content uri whose stream the shadow resolver serves with the PNG bytes.
    Uri uri = Uri.parse("content://media/external/images/media/7");
    shadowOf(menu.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
    shadowOf(menu).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    View cut = menu.findViewById(R.id.buttonCut);
    assertTrue(cut.isEnabled());

    // The view's square side in pixels, which the assertions below expect as the cut size.
    int side = (int) menu.getResources().getDimension(R.dimen._240sdp);
    // Moves the touch from the view's right edge at mid height to 2 * side left and side / 2 up,
    // well past the left edge.
    Game.drag(menu.findViewById(R.id.selectPhotoView), side, side / 2f, -side, 0, 0);
    cut.performClick();
    Intent start = shadowOf(menu).getNextStartedActivity();
    assertEquals(Start_.class.getName(), start.getComponent().getClassName());
    assertTrue(MainMenu.createMyPhoto);
    Bitmap square = MainMenu.bitmapsMyPhotoArray[0];
    assertEquals(side, square.getWidth());
    assertEquals(side, square.getHeight());
    // x = 4 lies at the left edge of the square and must already be blue.
    assertEquals(Color.BLUE, square.getPixel(4, side / 2));
    assertEquals(Color.BLUE, square.getPixel(side - 1, side - 1));
    assertFalse(cut.isEnabled());

    Game.start(start);
    assertEquals(16, Start.bitmapArrayList.size());
    // Piece 5 is row 1, column 1 of the 4x4 board (5 = 1 * 4 + 1), an inner cell whose centre
    // comes from the square's blue area.
    Bitmap piece = Start.bitmapArrayList.get(5);
    assertEquals(Color.BLUE, piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
  }

  @Test
  public void cancelledPickLeavesTheCutButtonDisabled() {
    MainMenu menu = Game.openMenu();
    shadowOf(menu.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    menu.findViewById(R.id.buttonPhoto).performClick();
    Intent gallery = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, gallery.getAction());
    // A cancelled pick arrives with null data, which onImagePicked ignores.
    shadowOf(menu).receiveResult(gallery, Activity.RESULT_CANCELED, null);
    assertFalse(menu.findViewById(R.id.buttonCut).isEnabled());
  }
}
