package com.renleria.puzzles.dogs.custom_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renleria.puzzles.dogs.R;
import com.renleria.puzzles.dogs.activity.MainMenu;
import com.renleria.puzzles.dogs.activity.Start;
import com.renleria.puzzles.dogs.activity_dialog.DialogRotate;
import com.renleria.puzzles.dogs.anim.AnimationStartPuzzle;
import com.renleria.puzzles.dogs.util.DeviseSizeUtil;
import com.renleria.puzzles.dogs.util.DrawGameArea;
import com.renleria.puzzles.dogs.util.FillArrays;
import com.renleria.puzzles.dogs.util.FillCoordinatesXAndY;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom view for the puzzle board. It draws the pieces, lets the player drag, rotate and snap
 * them, and shows the win screen. Piece state lives in parallel arrays in Start, in draw order, so
 * the last element is drawn on top.
 */
@SuppressWarnings("unused")
public class GameView extends View {

    private final int PUZZLE_SIZE = MainMenu.puzzleSize;
    private final float KK = 0.5F; // коэфициент для вычисления размеров поля пазла
    private final float AA = 0.166F; // коэфициент для вычисления размеров пазла
    private final float QQ = 1.666F; // коэфициент для вычисления полей вокруг пазла

    private Context context; // активити
    private DrawGameArea drawGameArea; // класс для расчета размеров поля с игровыми пазлами
    private Paint paint;
    private boolean zeroOrOne = false; // true- пазл уже стоит на своём месте и не двигается
    private float historicalX = 0, historicalY = 0;

    private Matrix matrix = new Matrix(); // матрица для картинок (пазлов)
    private float degrees; // градусы наклона пазла

    private Timer timer = new Timer();
    private boolean timerRotate = true;

    private Paint paintTimer; // кисть для вывода на экран таймера

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        PAINT_BLACK = new Paint(Paint.ANTI_ALIAS_FLAG);
        PAINT_BLACK.setStyle(Paint.Style.STROKE);
        PAINT_BLACK.setColor(Color.argb(8, 0, 0, 0));
        this.context = context;
    }

    private float wight, height, w40, pixels, shiftX, shiftY; // ширина, высота дисплея мобилки, w40- 1/40 ширины, pixels- сторона пложадки для пазла, shiftX, shiftY- смещение пазла на игровом поле
    private int index; // индекс нажатия на пазл
    private int indexInBitmapArrayList; // индекс нажатия на пазл
    private int indexTopX, indexTopY; // индекс собранного пазла

    private float[] CENTER_X; // середина пазла по х
    private float[] CENTER_Y; // середина пазла по у
    private float[] TOP_X, TOP_Y; // кооринаты появления перенесенного пазла
    private float[] TOP_X_SEARCH, TOP_Y_SEARCH; // массив координат попападания пазла на место
    private int[][] BITMAP_INDEX; // массив распределения пазлов
    private Bitmap[] bitmapsArray; // массив bitmaps пазла после "разрезания" исходного изображения
    public static FillArrays fillArrays; // класс заполнения массивов
    private Bitmap answerBitmap; // готовый пазл
    private boolean drawAnswerBitmap = false; // показывать готовый пазл или нет

    public static boolean startAnimation; // включить анимашку показа пазла-всего холста
    public boolean isDrawAnswerBitmap() {
        return drawAnswerBitmap;
    }

    public void setDrawAnswerBitmap(boolean drawAnswerBitmap) {
        this.drawAnswerBitmap = drawAnswerBitmap;
    }

    private Paint paintWinText, paintNewRecord; // кисть для надписи win
    private float textWightWin, textWightNewRecord, textWightRecord;

    @SuppressWarnings({"ResultOfMethodCallIgnored", "NullableProblems"})
    public void initView() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wight = DeviseSizeUtil.getWight(context);
        height = DeviseSizeUtil.getHeight(context);
        w40 = wight / 40;
        drawGameArea = new DrawGameArea(wight, height, w40, KK, QQ, PUZZLE_SIZE);
        pixels = drawGameArea.getPixels() * 1.195F;
        shiftX = w40;
        shiftY = drawGameArea.getShiftY();
        fillArrays = new FillArrays(shiftX, shiftY, pixels, AA, KK, PUZZLE_SIZE);
        TOP_X = fillArrays.getTopX();
        TOP_Y = fillArrays.getTopY();
        TOP_X_SEARCH = fillArrays.getTopXSearch();
        TOP_Y_SEARCH = fillArrays.getTopYSearch();
        BITMAP_INDEX = fillArrays.getBitmapIndex();

        // Pieces are placed in the order given by consistencyArray. The array is sized from
        // bitmapArrayList, so consistencyArray cannot be longer.
        bitmapsArray = new Bitmap[Start.bitmapArrayList.size()];
        for (int i = 0; i < Start.consistencyArray.length; i++) {
            bitmapsArray[i] = Start.bitmapArrayList.get(Start.consistencyArray[i]);
        }

        CENTER_X = fillArrays.getCenterX();
        CENTER_Y = fillArrays.getCenterY();
        notFirstEnter(); // внесли пазлы в жёсткие массивы (пропорциональные)

        if (!MainMenu.createMyPhoto) {
            // Square answer image with side wight - 2 * w40. With wight 1080 and w40 27 that is
            // 1026.
            answerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    MainMenu.PICTURE_ARRAY[MainMenu.picture]),
                    (int) (wight - 2 * w40), (int) (wight - 2 * w40), true); // отмасштабируем на целый экран для ответа
        } else {
            answerBitmap = Bitmap.createScaledBitmap(MainMenu.bitmapsMyPhotoArray[0],
                    (int) (wight - 2 * w40), (int) (wight - 2 * w40), true); // отмасштабируем на целый экран для ответа
        }

        createBitmapBackground();

        if (MainMenu.timerOnOrOff) {
            paintForTimer(); // подключим кисть для таймера
        }

        startAnimation = false;
        win = false; // игра ещё не выиграна
        startAnimationStart();
        paintForWinText();
        paintForNewRecord();
        newRecord = false;
        scaleDetector = new ScaleGestureDetector(context, new ScaleDetector());
    }

    private Bitmap backgroundBitmap; // видный фон
    private Bitmap backgroundLittleBitmap;

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void createBitmapBackground() {
        int WIGHT = DeviseSizeUtil.getWight(context);
        int HEIGHT = DeviseSizeUtil.getHeight(context);
        int ID = MainMenu.BACKGROUND_PICTURE_ARRAY[MainMenu.numberBackground];
        backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), ID), WIGHT, HEIGHT, true);
        // With a width of 1080, SIZE is 1080 - 54 = 1026. The crop from the top-left corner is
        // made only if the scaled background is larger in both directions. Otherwise
        // backgroundLittleBitmap keeps its previous value.
        int SIZE = WIGHT - WIGHT / 20;
        if (backgroundBitmap != null) {
            if (SIZE < backgroundBitmap.getWidth() && SIZE < backgroundBitmap.getHeight()) {
                backgroundLittleBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, SIZE, SIZE);
            }
        }
    }

    private void notFirstEnter() {

        FillCoordinatesXAndY fillCoordinatesXAndY = new FillCoordinatesXAndY(wight, height, pixels, shiftY);
        // On later games the centres are reordered to match consistencyArray. On the first game
        // centerXWork and centerYWork become the same arrays as CENTER_X and CENTER_Y, so later
        // shifts reorder those too.
        if (Start.firstOrSecondGame) {
            for (int i = 0; i < Start.consistencyArray.length; i++) {
                Start.centerXWork[i] = CENTER_X[Start.consistencyArray[i]];
            }
            for (int i = 0; i < Start.consistencyArray.length; i++) {
                Start.centerYWork[i] = CENTER_Y[Start.consistencyArray[i]];
            }
        } else {
            Start.centerXWork = CENTER_X;
            Start.centerYWork = CENTER_Y;

            Start.coordinatesX = fillCoordinatesXAndY.getCoordinatesX();
            Start.coordinatesY = fillCoordinatesXAndY.getCoordinatesY();
            Start.firstOrSecondGame = true;
        }
    }

    // кисть для таймера
    private void paintForTimer() {
        paintTimer = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTimer.setStyle(Paint.Style.FILL);
        paintTimer.setColor(context.getResources().getColor(R.color.color_timer)); // color_timer- цвет чисел
        paintTimer.setTypeface(MainMenu.typefaceMain);
        paintTimer.setTextSize(w40 * 3); // размер текста кисти
    }


    private void startAnimationStart() {
        //Animation for all canvas on the starting
        startAnimation = true; // start animation on intro canvas

        // анимашка по запуску активити
        AnimationStartPuzzle animationStartPuzzle = new AnimationStartPuzzle(Start.coordinatesX,
                Start.coordinatesY, TOP_X, TOP_Y, Start.consistencyArray, Start.degreesArray);

        // Angles are replaced only when rotation is on; otherwise the angles already in Start are
        // kept.
        if (MainMenu.rotateOnOrOff) {
            Start.degreesArray = animationStartPuzzle.getDegreesArray(); // поворот пазла
        }
        Start.coordinatesX = animationStartPuzzle.getCoordinatesX(); // координаты пазлов после анимации
        Start.coordinatesY = animationStartPuzzle.getCoordinatesY();

        // диалог о повороте пазлов
        if (Start.displayDialogRotate && MainMenu.rotateOnOrOff) {
            // Opens the rotation hint two seconds later, from a timer thread.
            final Timer timerDialogRotate = new Timer();
            timerDialogRotate.schedule(new TimerTask() {
                @Override
                public void run() {
                    context.startActivity(new Intent(context, DialogRotate.class));// запуск диалогового окна
                    timerDialogRotate.cancel(); // its one task has run, so its thread ends
                }
            }, 2000);
        }
    }

    private void paintForWinText() {

        paintWinText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWinText.setStyle(Paint.Style.FILL);
        paintWinText.setColor(context.getResources().getColor(R.color.color_win1)); // цвет надписи победы
        paintWinText.setTextSize(wight / 8);
        paintWinText.setTypeface(MainMenu.typefaceMain);
        textWightWin = paintWinText.measureText(context.getString(R.string.win_congratulations));
    }

    private void paintForNewRecord() {

        paintNewRecord = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintNewRecord.setStyle(Paint.Style.FILL);
        paintNewRecord.setTextSize(w40 * 3); // размер текста кисти
        paintNewRecord.setTypeface(MainMenu.typefaceMain);
        textWightNewRecord = paintNewRecord.measureText(context.getString(R.string.win_new_record));
        // Width of a six-digit time, used to centre the record value.
        textWightRecord = paintNewRecord.measureText("000000");
    }

    final Paint PAINT_BLACK;

    private ScaleGestureDetector scaleDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that arrive before initView are ignored and not consumed.
        if (scaleDetector == null) return false;

        // узнаем координаты касания на экран
        float x = wight / 2 + (event.getX() - wight / 2) / Start.scaleXY;
        float y = height / 2 + (event.getY() - height / 2) / Start.scaleXY;

        // The scale detector sees every event first, so a pinch also passes through the switch
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                historicalX = x;
                historicalY = y;
                if (!stopRotate && !startAnimation) { // если мы не поворачиваем пазл и не анимируем
                    searchPuzzle(x, y); // пихаем координаты в функцию по поиску номера пазла и его проверке
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != -1 && !stopRotate && !startAnimation) {
                    moveBitmap(x, y); // двигаем пазл на холсте
                }
                break;
            case MotionEvent.ACTION_UP:
                // The lift is handled even during a rotation, unlike down and move.
                if (index != -1 && !startAnimation) {
                    searchPositionInTopXAndTopY(); // ищем пару и поворачиваем
                }
                break;
        }
        return true;
    }

    private void searchPuzzle(float x, float y) { // установим границы перемещаемого пазла и даже чуть-чуть за границами
        // Half the side of the square hit box around a piece centre, smaller than half the bitmap
        // width. A piece 338 px wide gives about 100 px.
        float halfSize = bitmapsArray[0].getWidth() / 2.0F / 1.691F;
        // Walks from the last element down because the last piece is drawn on top, and the first
        // hit wins. Every miss sets index to -1, so after a full miss later moves and lifts are
        // ignored.
        for (int q = bitmapsArray.length - 1; q >= 0; q--) {
            if (x > Start.coordinatesX[q] + Start.centerXWork[q] - halfSize
                    && x < Start.coordinatesX[q] + Start.centerXWork[q] + halfSize
                    && y > Start.coordinatesY[q] + Start.centerYWork[q] - halfSize
                    && y < Start.coordinatesY[q] + Start.centerYWork[q] + halfSize) {
                // присваиваем им значение index, в зависимости от того какой пазл коснулись первым
                index = q;
                for (int j = 0; j < Start.bitmapArrayList.size(); j++) {
                    // Finds the same bitmap in bitmapArrayList. Its position j is the piece's
                    // fixed number, which keys zeroOrOneArray and BITMAP_INDEX; index only gives
                    // its place in the draw order.
                    if (bitmapsArray[index].equals(Start.bitmapArrayList.get(j))) {
                        indexInBitmapArrayList = j;
                        if (Start.zeroOrOneArray[indexInBitmapArrayList] == 1) { // если пазл уже на месте, то ...
                            zeroOrOne = true; // его нельзя двигать и он не поднимается наверх
                            // A placed piece returns before circleShiftOnLast, so it is not
                            // raised, and zeroOrOne stops moveBitmap from dragging it.
                            return;
                        } else {
                            zeroOrOne = false; // двигаемый пазл как обычно
                            // Opens a 200 ms window. If the finger lifts before the timer thread
                            // sets timerRotate back to true, the lift counts as a tap and rotates
                            // the piece instead of snapping it.
                            timerRotate = false;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timerRotate = true;
                                }
                            }, 200);
                        }
                        break;
                    }
                }
                // Moves the touched piece to the last slot of every parallel array, so it draws on
                // top and later code can address it as length - 1. All seven arrays must shift
                // together, or positions, angles and centres stop matching their bitmaps.
                circleShiftOnLast(); // перемещаем выбранный пазл в самый-самый конец
                break;
            } else
                index = -1; // такого пазла нет((
        }
    }

    private void circleShiftOnLast() {
        shiftBitmapOnLast(bitmapsArray); // 'поднимаем' на самый-самый конец выбраный пазл для показа на поле
        shiftIntOnLast(Start.consistencyArray); // передвигаем на самый-самый конец и в этот массив
        shiftFloatOnLast(Start.coordinatesX); // и в массив координат Х
        shiftFloatOnLast(Start.coordinatesY); // и в массив координат У
        shiftFloatOnLast(Start.degreesArray); // и в массив градусов поворота пазла
        shiftFloatOnLast(Start.centerXWork); // и в массив центров пазла Х
        shiftFloatOnLast(Start.centerYWork); // и в массив центров пазла У
    }

    public void shiftBitmapOnLast(Bitmap[] array) {

        Bitmap temp = array[index]; // создаем копию элемента, который мы шлёпнули пальцем
        // System.arraycopy copes with the overlapping range as if it copied through a buffer. With
        // [a, b, c, d] and index 1 the result is [a, c, d, b].
        System.arraycopy(array, index + 1, array, index, array.length - index - 1); // переносим
        array[array.length - 1] = temp; // возвращаем потύанную фигуру на последнее место в масиве
    }

    // передвигаем на самый-самый конец массив последовательности путём описанным выше
    public void shiftIntOnLast(int[] array) {

        int temp = array[index]; // создаем копию элемента, который мы шлёпнули пальцем
        System.arraycopy(array, index + 1, array, index, array.length - index - 1); // переносим
        array[array.length - 1] = temp; // возвращаем потύанную фигуру на последнее место в масиве
    }

    // в массив координат Х
    public void shiftFloatOnLast(float[] array) {

        float temp = array[index]; // создаем копию элемента, который мы шлёпнули пальцем
        System.arraycopy(array, index + 1, array, index, array.length - index - 1); // переносим
        array[array.length - 1] = temp; // возвращаем потύанную фигуру на последнее место в масиве
    }

    private void moveBitmap(float x, float y) {
        // изменили координаты положения пазла (пальцем передвигаем по холсту)
        if (!zeroOrOne) {
            // Adds the change since the last event to the last piece, the one raised by
            // circleShiftOnLast. The new point is then stored as the base for the next delta.
            Start.coordinatesX[bitmapsArray.length - 1] += x - historicalX;
            historicalX = x;
            Start.coordinatesY[bitmapsArray.length - 1] += y - historicalY;
            historicalY = y;
        }
    }

    private void searchPositionInTopXAndTopY() {
        // короткое касание поворачивает пазл, иначе ищем его место
        if (!timerRotate && MainMenu.rotateOnOrOff) {
            startRotate();
        } else {
            startSearch();
        }
    }

    private boolean stopRotate = false;

    /**
     * Turns the top piece by one degree every 3 ms on a timer thread, so a quarter turn takes
     * about 270 ms. stopRotate blocks new touches until the turn ends. It stops after 90 degrees
     * or on reaching 360, which is stored as 0: from 0 it stops at 90, and from 270 it stops at 0.
     */
    private void startRotate() {
        if (MainMenu.soundOnOrOff) {
            MainMenu.soundPool.play(MainMenu.clickTwo, 1, 1, 1, 0, 1);
        }
        timerRotate = true;
        stopRotate = true;
        degrees = Start.degreesArray[Start.degreesArray.length - 1];
        float startDegrees = degrees;
        final Timer timerRotatePuzzle = new Timer();
        timerRotatePuzzle.schedule(new TimerTask() {
            @Override
            public void run() {
                degrees++;
                if (degrees == 360) {
                    degrees = 0;
                    Start.degreesArray[Start.degreesArray.length - 1] = (int) degrees;
                    stopRotate = false;
                    timerRotatePuzzle.cancel();
                }
                Start.degreesArray[Start.degreesArray.length - 1] = (int) degrees;
                if (degrees - startDegrees == 90) {
                    stopRotate = false;
                    timerRotatePuzzle.cancel();
                }
            }
        }, 0, 3);
        zeroOrOne = false;
    }

    private boolean win;

    private void startSearch() {

        boolean flagSearchX = false;
        boolean flagSearchY = false;
        // Centre of the top piece on the board: its offset plus its own centre.
        float x = Start.centerXWork[Start.centerXWork.length - 1] + Start.coordinatesX[Start.coordinatesX.length - 1];
        float y = Start.centerYWork[Start.centerYWork.length - 1] + Start.coordinatesY[Start.coordinatesY.length - 1];
        // Finds the column whose bounds strictly contain the centre. The search array must be
        // ascending. A centre exactly on a bound, or outside the board, matches nothing.
        for (int i = 0; i < TOP_X_SEARCH.length - 1; i++) {
            if (x > TOP_X_SEARCH[i] && x < TOP_X_SEARCH[i + 1]) {
                indexTopX = i;
                flagSearchX = true;
                break;
            }
        }
        for (int i = 0; i < TOP_Y_SEARCH.length - 1; i++) {
            if (y > TOP_Y_SEARCH[i] && y < TOP_Y_SEARCH[i + 1]) {
                indexTopY = i;
                flagSearchY = true;
                break;
            }
        }
        // нашли пару!
        if (flagSearchX && flagSearchY && BITMAP_INDEX[indexTopY][indexTopX] == indexInBitmapArrayList) {
            // Only a piece with no rotation snaps in; a turned piece stays where it was dropped.
            if (Start.degreesArray[Start.degreesArray.length - 1] == 0) {
                if (Start.zeroOrOneArray[indexInBitmapArrayList] == 0) {
                    if (MainMenu.soundOnOrOff) {
                        MainMenu.soundPool.play(MainMenu.clickFour, 1, 1, 1, 0, 1);
                    }
                    Start.zeroOrOneArray[indexInBitmapArrayList] = 1;
                    zeroOrOne = false;
                    // Snaps the piece to the cell origin while it is still in the last slot.
                    Start.coordinatesX[bitmapsArray.length - 1] = TOP_X[indexTopX];
                    Start.coordinatesY[bitmapsArray.length - 1] = TOP_Y[indexTopY];
                    startScaleAnimation = true;
                    startAnimationScale();
                    // Sends the placed piece to slot 0, so it draws beneath loose pieces and
                    // onDraw can scale exactly slot 0 while startScaleAnimation is set. This must
                    // follow the writes to the last slot above.
                    circleShiftOnFirst();
                    inspectionWinner();
                }
            }
        }
        // The miss sound plays only while the piece is still unplaced. A piece placed just above
        // already has 1 and skips it.
        if (MainMenu.soundPool != null)
            if (MainMenu.soundOnOrOff && Start.zeroOrOneArray[indexInBitmapArrayList] == 0) {
                MainMenu.soundPool.play(MainMenu.clickTwo, 1, 1, 1, 0, 1);
            }
    }

    private Matrix scaleMatrix = new Matrix();
    private boolean startScaleAnimation = false;
    private float dx = 1, dy = 1;
    private boolean plus = false;

    /**
     * Grows the placed piece by 0.01 every 10 ms until it passes 1.15, then shrinks it back. plus
     * marks the shrinking half.
     */
    private void startAnimationScale() {

        final Timer scaleTimer = new Timer();
        scaleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!plus) {
                    dx += 0.01F;
                    dy += 0.01F;
                }
                if (dx > 1.15F || plus) {
                    plus = true;
                    dx -= 0.01F;
                    dy -= 0.01F;
                }
                if (dx == 1) {
                    startScaleAnimation = false;
                    plus = false;
                    scaleTimer.cancel();
                }
            }
        }, 0, 10);
    }

    private void circleShiftOnFirst() {
        shiftBitmapOnFirst(bitmapsArray); // 'опускаем' выбраный пазл на самое первое место массива следующем способом
        shiftIntOnFirst(Start.consistencyArray); // передвигаем на самое первое место и в этот массив
        shiftFloatOnFirst(Start.coordinatesX); // и в массив координат Х
        shiftFloatOnFirst(Start.coordinatesY); // и в массив координат У
        shiftFloatOnFirst(Start.degreesArray); // и в массив градусов поворота пазла
        shiftFloatOnFirst(Start.centerXWork); // и в массив центров пазла Х
        shiftFloatOnFirst(Start.centerYWork); // и в массив центров пазла У
    }

    // передвигаем на самое первое место массив Bitmap фигур путём описанным выше
    public void shiftBitmapOnFirst(Bitmap[] array) {

        Bitmap temp = array[array.length - 1]; // создаем копию самого-самого последнего элемента
        // Shifts everything one slot right and puts the last element first, so [a, b, c, d]
        // becomes [d, a, b, c].
        System.arraycopy(array, 0, array, 1, array.length - 1); // переносим
        array[0] = temp; // возвращаем в самые-самые первые
    }

    // передвигаем на самое первое место массив последовательности путём описанным выше
    public void shiftIntOnFirst(int[] array) {

        int temp = array[array.length - 1]; // создаем копию самого-самого последнего элемента
        System.arraycopy(array, 0, array, 1, array.length - 1); // переносим
        array[0] = temp; // возвращаем в самые-самые первые
    }

    // передвигаем на самое первое место массив Х путём описанным выше
    public void shiftFloatOnFirst(float[] array) {

        float temp = array[array.length - 1]; // создаем копию самого-самого последнего элемента
        System.arraycopy(array, 0, array, 1, array.length - 1); // переносим
        array[0] = temp; // возвращаем в самые-самые первые
    }


    private void inspectionWinner() {

        // win ends true only when every entry is nonzero; the first zero stops the loop with
        // false.
        for (int i = 0; i < Start.zeroOrOneArray.length; i++) {
            if (Start.zeroOrOneArray[i] != 0) {
                win = true;
            } else {
                win = false;
                break;
            }
        }
        if (win) {// все пазлы на своих местах - запускаем анимацию победы
            startWin();
        }
    }

    private Matrix matrixWin = new Matrix(); // матрица для приближения изображения изоюражения до конца игры
    private float winX = 0, winY = 0; // коэффиценты приближения всей картинки с пазлом при условии что собрали весь пазл

    private void startWin() {
        winX = 0;
        winY = 0;
        if (MainMenu.soundOnOrOff) {
            MainMenu.soundPool.play(MainMenu.clickTree, 1, 1, 1, 0, 1);
        }
        // Rows start at puzzle size 3, so the smallest size maps to row 0 and puzzleSize must be
        // at least 3.
        MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize - 3][MainMenu.picture] = 100;
        // поробуем получить нужный массив с рекордом, присваив ему значение, который хранится в Shared preference
        if (MainMenu.timerOnOrOff) {
            Start.myTimer.stopTimer();
            // если рекорд пустой, или больше получаемого-поставим ему новое значение
            if (Integer.parseInt(Start.timerRecord) > Integer.parseInt(Start.saveStringTimer) || Integer.parseInt(Start.timerRecord) == 0) {
                newRecord = true;
                Start.timerRecord = Start.saveStringTimer;
                // сохраняем ненулевой рекорд
                if (!Start.timerRecord.equals("000000") && !MainMenu.createMyPhoto) {// не используем кастомные изображения
                    // The key joins "timerRecord" with the table name for this size and picture.
                    SharedPreferences sPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sPref.edit();
                    ed.putString("timerRecord" + MainMenu.TABLE_NAME_ARRAY[MainMenu.puzzleSize - 3][MainMenu.picture], Start.timerRecord);
                    ed.apply();
                }
                stringDrawRecord = Start.myTimer.getWriteTimer();
                Start.saveStringTimer = "000000"; // обнуляем сохранённое время
            }
        }
        final Timer timerWinner = new Timer();
        timerWinner.schedule(new TimerTask() {
            @Override
            public void run() {
                // After a one-second pause, grows the answer image from scale 0 by 0.001 per tick
                // until it reaches 1, about a thousand ticks.
                winX += 0.001F;
                winY += 0.001F;
                if (winX >= 1) {
                    timerWinner.cancel();
                }
            }
        }, 1000, 1);
    }

    private String stringDrawRecord = "00:00:00"; // строка по которой принимаем рекорд!

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawGameArea != null) {
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
            }
            canvas.save();
            // Scales about the screen centre. onTouchEvent inverts this same pivot and factor, so
            // the two must change together.
            canvas.scale(Start.scaleXY, Start.scaleXY, wight / 2, height / 2);

            // Draws the rounded frame many times with growing stroke widths. At alpha 8 the
            // overlapping strokes build a shadow that darkens towards the frame line. With w40 at
            // 27 that is 53 strokes.
            for (int i = 1; i < w40 * 2; i++) {
                PAINT_BLACK.setStrokeWidth(i);
                canvas.drawRoundRect(drawGameArea.getRectFBlack(), 5, 5, PAINT_BLACK);
            }
            canvas.drawRect(drawGameArea.getRectFWhite(), drawGameArea.getPaintWhite());

            if (backgroundLittleBitmap != null) {
                canvas.drawBitmap(backgroundLittleBitmap, w40, shiftY, paint);
            }

            // semi-transparent answer image over the game area
            if (drawAnswerBitmap && answerBitmap != null) {
                paint.setAlpha(150);
                canvas.drawBitmap(answerBitmap, w40, shiftY, paint);
                paint.setAlpha(255);
            }

            for (int i = 0; i < bitmapsArray.length; i++) {
                // Slot 0 is skipped during the scale animation because it is drawn below with
                // scaleMatrix.
                if (!startScaleAnimation || i != 0) {
                    // Rotates about the piece's own centre, then moves it to its board offset.
                    matrix.setRotate(Start.degreesArray[i], Start.centerXWork[i], Start.centerYWork[i]);
                    matrix.postTranslate(Start.coordinatesX[i], Start.coordinatesY[i]);
                    canvas.drawBitmap(bitmapsArray[i], matrix, paint);
                }
            }
            // the just placed puzzle is the first one and is drawn separately with the scale animation
            if (startScaleAnimation) {
                scaleMatrix.setScale(dx, dy, Start.centerXWork[0], Start.centerYWork[0]);
                scaleMatrix.postTranslate(Start.coordinatesX[0], Start.coordinatesY[0]);
                canvas.drawBitmap(bitmapsArray[0], scaleMatrix, paint);
            }

            canvas.restore();
            // If true- from MainMenu we shall use the timer
            if (MainMenu.timerOnOrOff && Start.myTimer != null) {
                canvas.drawText(Start.myTimer.getWriteTimer(), w40, w40 * 3, paintTimer); // отрисуем таймер
            }
            if (win) {
                // Scales about the screen centre, from winX 0 up to 1, then shifts to the board
                // corner.
                matrixWin.setScale(winX, winY, wight / 2, height / 2);
                matrixWin.postTranslate(w40, shiftY);
                canvas.drawBitmap(answerBitmap, matrixWin, paint);
                canvas.drawText(context.getString(R.string.win_congratulations), wight / 2 - textWightWin / 2, shiftY - w40 * 5, paintWinText);
                if (MainMenu.timerOnOrOff && newRecord) {
                    paintNewRecord.setColor(context.getResources().getColor(R.color.color_win2));
                    canvas.drawText(context.getString(R.string.win_new_record), wight / 3 - textWightNewRecord / 2, shiftY + wight + w40 * 4, paintNewRecord);
                    paintNewRecord.setColor(context.getResources().getColor(R.color.color_win3));
                    canvas.drawText(stringDrawRecord, wight / 2 + wight / 4 - textWightRecord / 2, shiftY + wight + w40 * 4, paintNewRecord);
                }
            }
        }
        // Requests the next frame at once, so changes made by the timer threads show without any
        // other trigger.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves with its game screen, so the tap timer's thread ends too.
        timer.cancel();
    }

    private boolean newRecord;

    private class ScaleDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Start.scaleXY *= detector.getScaleFactor();
            // Keeps the zoom between 0.5 and 2.
            Start.scaleXY = Math.max(0.5f, Math.min(Start.scaleXY, 2.0f));
            return true;
        }
    }
}
