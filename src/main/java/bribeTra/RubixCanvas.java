/*
 * Runs a colour-tile puzzle on a MIDP canvas: whole rows and columns of a square board are rotated
 * one cell at a time until every row or every column holds a single colour. State is a set of mode
 * flags (loading, menu, difficulty, scrambling, playing, solved, save, load, high scores) plus
 * mostly static board, layout and score fields, shared by the three entry points. paint lays out
 * the screen on its first call and then draws every screen whose flag is set. tick loads images,
 * applies the scramble, detects a solve and writes a pending high score before asking for a
 * repaint, while keyPressed switches modes and moves the cursor or rotates lines. Best scores,
 * three per level with lower being better, and three saved-game slots are kept in RMS record
 * stores as text bytes.
 */
package bribeTra;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Most fields are static, so every instance of this canvas shares one board, one layout and one
 * set of high-score tables.
 */
public class RubixCanvas extends Canvas {
/**
 * Time in milliseconds when play was last paused with the back key; resuming adds the pause length
 * to startTime, and saveGame stores pauseStart - startTime as the elapsed play time.
 */
private static long pauseStart;
/**
 * Screen size, raised on the first paint to the clip size when that is larger; every layout value
 * below is derived from these two.
 */
public static int screenWidth;
public static int screenHeight;
private static Display display;
/**
 * Off-screen frame used only when the platform does not double buffer: paint draws into it and
 * copies it to outGraphics, the real target, at the end.
 */
private static Image backBuffer;
private static Graphics backGraphics;
private static boolean doubleBuffered;
private static Graphics outGraphics;
/**
 * The menu and back button images are drawn with their top-left corner marginX by marginY in from
 * the bottom-right corner of the screen.
 */
private static int marginX;
private static int marginY;
private static int buttonX;
private static int buttonY;
/**
 * Choose which soft-button image paint draws at buttonX, buttonY; both images share that spot.
 */
private static boolean backButtonVisible;
private static boolean menuButtonVisible;
private static Image backButtonImage;
private static Image menuButtonImage;

    BribeTra midlet;
    /**
     * Mode flags read by paint, tick and keyPressed. paint tests each one in turn and draws every
     * screen that is set, so a later screen such as the menu covers an earlier one; keyPressed
     * acts on the first of playing, menuOpen, difficultyMenu, saveMenu and loadMenu that is set.
     */
    public boolean playing;
    public boolean loading;
    public boolean scrambling;
    public boolean menuOpen;
    /**
     * Set when the scramble ends or a load succeeds and cleared on a solve; it lets the back key
     * resume from the menu and enables the save entry.
     */
    public boolean gameInProgress;
    public boolean difficultyMenu;
    public boolean solved;
    /**
     * Cleared on a solve; the new high score is inserted and written on a later tick only when
     * this and newHighScore are both true.
     */
    public boolean scoreSaveReady;
    public boolean showHighScores;
    public boolean saveMenu;
    public boolean loadMenu;
    /**
     * Whole seconds taken to solve, fixed at the moment of the solve so the solved screen shows a
     * frozen time instead of the live clock.
     */
    public long elapsedSeconds;
    private static Random random;
    private static boolean initialized;
    private static boolean newHighScore;
    private static RecordStore recordStore;
    private static int moves;
    /**
     * Difficulty 0 to 3: picks a board of 3, 4, 8 or 12 cells a side and the high-score slots
     * level*3 to level*3+2.
     */
    private static int level;
    /**
     * Solve score, moves*5 plus seconds; lower is better.
     */
    private static int score;
    /**
     * Millisecond origin of the play timer; it is moved forward after a pause and back-dated on
     * load so that now minus startTime is the play time.
     */
    public long startTime;
    private static boolean showHelp = false;
    /**
     * Result of the solve test: true when every column holds one value or every row holds one
     * value.
     */
    private static boolean boardUniform;
    /**
     * Name stored with a new high score; it is read at the moment the score is inserted.
     */
    public String playerName;

    /**
     * 0, 1 or 2 from the smaller screen side; selects the menu background image and the menu
     * geometry.
     */
    private static int sizeTier;

    /**
     * Top-left corner of the menu background image, centred on the screen and clamped at 0.
     */
    private static int menuBackgroundX;
    private static int menuBackgroundY;

    /**
     * Top-left corner of the highlight box around menu entry 0.
     */
    private static int menuX;
    private static int menuY;

    /**
     * Scratch values for the h:m:s timer text, recomputed on every paint of the play or solved
     * screen.
     */
    private static int elapsedTotal;
    private static int elapsedHours;
    private static int elapsedMinutes;
    private static int elapsedSecs;
    /**
     * Vertical distance between menu entries and the size of the highlight box, set per tier.
     */
    private static int menuSpacing;
    private static int menuWidth;
    private static int menuHeight;

    /**
     * Twelve high-score slots, three per level: level 0 uses slots 0-2, level 1 slots 3-5 and so
     * on, best first. highScoreValues holds the score as an int for comparison, while the string
     * arrays hold what is shown and stored.
     */
    private static String highScoreNames[];
    private static String highScoreScores[];
    private static String highScoreMoves[];
    private static String highScoreTimes[];
    private static int highScoreValues[];
    private static Font font;
    /**
     * Height of the top band holding moves and time, a seventh of the screen height; the board
     * starts just below it.
     */
    private static int bandHeight;
    private static int topBandHeight;
    /**
     * Highlighted main menu entry, 0 to 5, wrapping at both ends.
     */
    private static int menuSelection;
    /**
     * The six tile images as loaded and their copies scaled to the current cell size; a board
     * value v is drawn with scaledTiles[v - 1].
     */
    private static Image tileImages[];
    private static Image scaledTiles[];
    /**
     * Board size in cells, their product, and the pixel size of one cell.
     */
    private static int boardWidth;
    private static int boardHeight;
    private static int cellCount;
    private static int tileWidth;
    private static int tileHeight;
    /**
     * Cursor position; in row mode only cursorRow is used, in column mode only cursorCol.
     */
    private static int cursorCol;
    private static int cursorRow;
    /**
     * Random rotations left in the scramble, counted down by one on each tick.
     */
    private static int scrambleCount;
    /**
     * Cell colours in row-major order, index col + row * boardWidth, each value from 1 up to the
     * number of colours in use.
     */
    private static int board[];
    /**
     * Key codes the platform maps to the game actions, read on the first paint and accepted
     * alongside the fixed codes in keyPressed.
     */
    private static int leftKeyCode;
    private static int rightKeyCode;
    private static int upKeyCode;
    private static int downKeyCode;
    private static int fireKeyCode;
    /**
     * Cursor mode: false selects a row, rotated by left and right; true selects a column, rotated
     * by up and down.
     */
    private static boolean columnSelected;
    private static Image menuBackground;

    /**
     * Only keeps the midlet and its Display; all layout waits for the first paint, because
     * screenWidth and screenHeight are only set there.
     */
    public RubixCanvas(BribeTra midlet) {
        display = Display.getDisplay(midlet);
        this.midlet = midlet;
        initialized = false;
        playing = false;
    }

    /**
     * Makes this canvas current and requests a paint, so on first show that paint performs the
     * one-time setup.
     */
    void show() {
        display.setCurrent(this);
        repaint();
    }

    /**
     * Draws every screen whose flag is set, in a fixed order, so overlapping screens are painted
     * over by later ones; the first call also does all layout.
     */
    public void paint(Graphics g) {
        // One-time setup: starts the midlet's game loop, reads key codes and screen size, picks
        // the layout tier and finally sets loading, so the next tick loads the images while this
        // paint shows the loading text.
        if (!initialized) {
            midlet.startGameLoop();
            if (isDoubleBuffered()) {
                doubleBuffered = true;
            } else {
                doubleBuffered = false;
            }
            backButtonVisible = false;
            menuButtonVisible = false;
            showHelp = false;
            playing = false;
            gameInProgress = false;
            leftKeyCode = getKeyCode(LEFT);
            rightKeyCode = getKeyCode(RIGHT);
            upKeyCode = getKeyCode(UP);
            downKeyCode = getKeyCode(DOWN);
            fireKeyCode = getKeyCode(FIRE);
            menuSelection = 0;
            newHighScore = false;
            difficultyMenu = false;
            highScoreNames = new String[12];
            highScoreScores = new String[12];
            highScoreValues = new int[12];
            highScoreMoves = new String[12];
            highScoreTimes = new String[12];
            font = g.getFont();
            // The clip of the first paint is taken as the screen size whenever it is larger than
            // the current value.
            if (g.getClipWidth() > screenWidth) {
                screenWidth = g.getClipWidth();
            }
            if (g.getClipHeight() > screenHeight) {
                screenHeight = g.getClipHeight();
            }
            //get screen size
            marginX = 30;
            marginY = 20;
            buttonX = screenWidth - marginX;
            buttonY = screenHeight - marginY;
            // Band height is a seventh of the screen height; for example 208 gives 29, and the
            // board fills the rest.
            bandHeight = screenHeight / 7;
            topBandHeight = bandHeight;
            // Without platform double buffering, the frame is drawn into an off-screen image and
            // copied in one step at the end of paint, so no half-drawn frame is seen.
            if (!doubleBuffered) {
                backBuffer = Image.createImage(screenWidth, screenHeight);
                backGraphics = backBuffer.getGraphics();
            }
            sizeTier = 0;
            int smallerSide = 0;
            // The smaller side picks the tier: up to 160 gives tier 0, 161 to 196 tier 1, more
            // gives tier 2; for example a 176x208 screen has smaller side 176 and gets tier 1.
            if (screenWidth >= screenHeight) {
                smallerSide = screenHeight;
            } else {
                smallerSide = screenWidth;
            }
            if (smallerSide > 160) {
                sizeTier = 1;
            }
            if (smallerSide > 196) {
                sizeTier = 2;
            }
            if (sizeTier == 0) {
                int tmp = 0;
                tmp = screenWidth - 120;
                if (tmp < 0) {
                    tmp = 0;
                }
                // Centres the menu background image, 120x90, 170x170 or 200x200 depending on the
                // tier, and clamps at 0 on smaller screens. For example, on tier 1 a width of 176
                // gives menuBackgroundX = 3. The menu offsets are relative to this position so that
                // they line up with the image.
                menuBackgroundX = tmp / 2;
                tmp = screenHeight - 90;
                if (tmp < 0) {
                    tmp = 0;
                }
                menuBackgroundY = tmp / 2;
                menuX = menuBackgroundX + 20;
                menuY = menuBackgroundY + 20;
                menuSpacing = 12;
                menuWidth = 80;
                menuHeight = 10;
            }
            // Tier 1 centres the 170x170 background; menu entries start 31 right and 41 down from
            // its corner and are 22 pixels apart.
            if (sizeTier == 1) {
                int tmp = 0;
                tmp = screenWidth - 170;
                if (tmp < 0) {
                    tmp = 0;
                }
                menuBackgroundX = tmp / 2;
                tmp = screenHeight - 170;
                if (tmp < 0) {
                    tmp = 0;
                }
                menuBackgroundY = tmp / 2;
                menuX = menuBackgroundX + 31;
                menuY = menuBackgroundY + 41;
                menuSpacing = 22;
                menuWidth = 111;
                menuHeight = 18;
            }
            // Tier 2 centres the 200x200 background; entries start 37 right and 49 down and are 26
            // apart.
            if (sizeTier == 2) {
                int tmp = 0;
                tmp = screenWidth - 200;
                if (tmp < 0) {
                    tmp = 0;
                }
                menuBackgroundX = tmp / 2;
                tmp = screenHeight - 200;
                if (tmp < 0) {
                    tmp = 0;
                }
                menuBackgroundY = tmp / 2;
                menuX = menuBackgroundX + 37;
                menuY = menuBackgroundY + 49;
                menuSpacing = 26;
                menuWidth = 128;
                menuHeight = 20;
            }
            //set centered x,y,spacing and width of main game menu
            random = new Random(System.currentTimeMillis());
            // A small monospace font replaces the default font read above and is used for all text
            // from here on.
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            tileImages = new Image[6];
            scaledTiles = new Image[6];
            loading = true;
            initialized = true;
        }
        // Redirects drawing to the back buffer; outGraphics keeps the real target for the copy at
        // the end.
        if (!doubleBuffered) {
            outGraphics = g;
            g = backBuffer.getGraphics();
        }
        g.setFont(font);
        if (loading) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(255, 0, 0);
            g.drawString("Loading", screenWidth / 2 - g.getFont().stringWidth("Loading") / 2, screenHeight / 2, 0);
        }
        // Play screen: a black background, a purple top band and purple fill right of and below
        // the board, covering the pixels left over when the screen does not divide evenly into
        // cells.
        if (playing) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(200, 100, 225);
            g.fillRect(0, 0, screenWidth, bandHeight);
            g.fillRect(boardWidth * tileWidth, 0, screenWidth, screenHeight);
            g.fillRect(0, bandHeight + (tileHeight * boardHeight), screenWidth, screenHeight);
            for (int i = 0; i < cellCount; i++) {
                // Cell i is drawn at column i mod boardWidth and row i / boardWidth; for example,
                // with width 4, i = 6 is column 2, row 1, so x = 2 * tileWidth and y = bandHeight
                // + tileHeight.
                g.drawImage(scaledTiles[board[i] - 1], (i - (i / boardWidth) * boardWidth) * tileWidth, bandHeight + (i / boardWidth) * tileHeight, 0);
            }
            g.setColor(255, 255, 255);
            // The cursor is two nested white outlines around the selected row or column.
            if (!columnSelected) {
                g.drawRect(0, bandHeight + (cursorRow * tileHeight), (tileWidth * boardWidth) - 1, tileHeight);
                g.drawRect(1, bandHeight + (cursorRow * tileHeight) + 1, (tileWidth * boardWidth) - 3, tileHeight - 2);
            } else {
                g.drawRect(cursorCol * tileWidth, bandHeight, tileWidth, (boardHeight * tileHeight) - 1);
                g.drawRect(cursorCol * tileWidth + 1, bandHeight + 1, tileWidth - 2, (boardHeight * tileHeight) - 3);
            }
            g.setColor(255, 255, 255);
            // Live time is now minus startTime in whole seconds, shown as unpadded h:m:s; for
            // example 3725 s gives 1 hour, 2 minutes, 5 seconds and is shown as 1:2:5.
            elapsedTotal = (int) ((System.currentTimeMillis() - startTime) / 1000);
            g.drawString("Moves " + moves, 5, (bandHeight / 2) - (font.getHeight() / 2), 0);
            elapsedHours = elapsedTotal / 3600;
            elapsedMinutes = (elapsedTotal - (elapsedHours * 3600)) / 60;
            elapsedSecs = (elapsedTotal - (elapsedHours * 3600) - (elapsedMinutes * 60));
            // The time text is right-aligned 5 pixels from the edge, and both texts are centred
            // vertically in the band.
            g.drawString("Time " + elapsedHours + ":" + elapsedMinutes + ":" + elapsedSecs, screenWidth - font.stringWidth("Time " + elapsedHours + ":" + elapsedMinutes + ":" + elapsedSecs) - 5, (bandHeight / 2) - (font.getHeight() / 2), 0);
        }
        // Save slot prompt; keyPressed reads the slot number while saveMenu is set.
        if (saveMenu) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);
            g.drawString("CHOOSE SAVE GAME SLOT", screenWidth / 2 - font.stringWidth("CHOOSE SAVE GAME SLOT") / 2, 0, 0);
            g.drawString("Will overwrite game,", screenWidth / 2 - font.stringWidth("Will overwrite game,") / 2, 0 + font.getHeight() * 1, 0);
            g.drawString("in that slot.", screenWidth / 2 - font.stringWidth("in that slot.") / 2, 0 + font.getHeight() * 2, 0);
            g.drawString("Press 1,2 or 3 for,", screenWidth / 2 - font.stringWidth("Press 1,2 or 3 for,") / 2, 0 + font.getHeight() * 3, 0);
            g.drawString("save game slot #.", screenWidth / 2 - font.stringWidth("save game slot #.") / 2, 0 + font.getHeight() * 4, 0);
        }
        if (loadMenu) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);
            g.drawString("CHOOSE SLOT TO LOAD", screenWidth / 2 - font.stringWidth("CHOOSE SLOT TO LOAD") / 2, 0, 0);
            g.drawString("Press 1,2 or 3 for,", screenWidth / 2 - font.stringWidth("Press 1,2 or 3 for,") / 2, 0 + font.getHeight() * 1, 0);
            g.drawString("save game slot to load.", screenWidth / 2 - font.stringWidth("save game slot to load.") / 2, 0 + font.getHeight() * 2, 0);
        }
        // Solved screen: the board again, but with the frozen elapsedSeconds and the score, with
        // the two text lines in a new random colour on each paint. It is skipped while the menu is
        // open.
        if (solved && !menuOpen) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(200, 100, 225);
            g.fillRect(0, 0, screenWidth, bandHeight);
            g.fillRect(boardWidth * tileWidth, 0, screenWidth, screenHeight);
            g.fillRect(0, bandHeight + (tileHeight * boardHeight), screenWidth, screenHeight);
            for (int i = 0; i < cellCount; i++) {
                g.drawImage(scaledTiles[board[i] - 1], (i - (i / boardWidth) * boardWidth) * tileWidth, bandHeight + (i / boardWidth) * tileHeight, 0);
            }
            g.setColor(255, 255, 255);
            if (!columnSelected) {
                g.drawRect(0, bandHeight + (cursorRow * tileHeight), (tileWidth * boardWidth) - 1, tileHeight);
                g.drawRect(1, bandHeight + (cursorRow * tileHeight) + 1, (tileWidth * boardWidth) - 3, tileHeight - 2);
            } else {
                g.drawRect(cursorCol * tileWidth, bandHeight, tileWidth, (boardHeight * tileHeight) - 1);
                g.drawRect(cursorCol * tileWidth + 1, bandHeight + 1, tileWidth - 2, (boardHeight * tileHeight) - 3);
            }
            g.setColor(255, 255, 255);
            g.drawString("Moves " + moves, 5, (bandHeight / 2) - (font.getHeight() / 2), 0);
            elapsedTotal = (int) elapsedSeconds;
            elapsedHours = elapsedTotal / 3600;
            elapsedMinutes = (elapsedTotal - (elapsedHours * 3600)) / 60;
            elapsedSecs = (elapsedTotal - (elapsedHours * 3600) - (elapsedMinutes * 60));
            g.drawString("Time " + elapsedHours + ":" + elapsedMinutes + ":" + elapsedSecs, screenWidth - font.stringWidth("Time " + elapsedHours + ":" + elapsedMinutes + ":" + elapsedSecs) - 5, (bandHeight / 2) - (font.getHeight() / 2), 0);
            // randomInt(255) gives 0 to 254 per channel, so the colour changes on every repaint.
            g.setColor(randomInt(255), randomInt(255), randomInt(255));
            g.drawString("Solved", screenWidth / 2 - font.stringWidth("Solved") / 2, screenHeight / 2 - font.getHeight(), 0);
            g.drawString("Score: " + score, screenWidth / 2 - font.stringWidth("Score: " + score) / 2, screenHeight / 2 + font.getHeight(), 0);
        }
        // Scramble screen: the board without a cursor, redrawn after each random rotation applied
        // in tick.
        if (scrambling) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(200, 100, 225);
            g.fillRect(0, 0, screenWidth, bandHeight);
            g.fillRect(boardWidth * tileWidth, 0, screenWidth, screenHeight);
            g.fillRect(0, bandHeight + (tileHeight * boardHeight), screenWidth, screenHeight);
            for (int i = 0; i < cellCount; i++) {
                g.drawImage(scaledTiles[board[i] - 1], (i - (i / boardWidth) * boardWidth) * tileWidth, bandHeight + (i / boardWidth) * tileHeight, 0);
            }
            g.setColor(randomInt(255), randomInt(255), randomInt(255));
            g.drawString("Scrambling", screenWidth / 2 - font.stringWidth("Scrambling") / 2, screenHeight / 2 - font.getHeight() / 2, 0);
        }
        if (showHighScores) {
            // Builds the text for all twelve slots, three per level, from the arrays as last read,
            // hands the display to the high-score screen and marks the menu open for when it
            // returns; clearing the flag makes this happen once per request.
            HighScoreScreen.alertText = ("Rubix Redux! Copyright (c) 2007 Example Studio All rights reserved.\n\n" + "Visit me at http://www.games.example for more free mobile games.\n\n\n" + "HIGH SCORES\n\n" + "Level 1:\n" + highScoreNames[0] + " Score:" + highScoreScores[0] + " Moves:" + highScoreMoves[0] + " Time:" + highScoreTimes[0] + "\n" + highScoreNames[1] + " Score:" + highScoreScores[1] + " Moves:" + highScoreMoves[1] + " Time:" + highScoreTimes[1] + "\n" + highScoreNames[2] + " Score:" + highScoreScores[2] + " Moves:" + highScoreMoves[2] + " Time:" + highScoreTimes[2] + "\n\n" + "Level 2:\n" + highScoreNames[3] + " Score:" + highScoreScores[3] + " Moves:" + highScoreMoves[3] + " Time:" + highScoreTimes[3] + "\n" + highScoreNames[4] + " Score:" + highScoreScores[4] + " Moves:" + highScoreMoves[4] + " Time:" + highScoreTimes[4] + "\n" + highScoreNames[5] + " Score:" + highScoreScores[5] + " Moves:" + highScoreMoves[5] + " Time:" + highScoreTimes[5] + "\n\n" + "Level 3:\n" + highScoreNames[6] + " Score:" + highScoreScores[6] + " Moves:" + highScoreMoves[6] + " Time:" + highScoreTimes[6] + "\n" + highScoreNames[7] + " Score:" + highScoreScores[7] + " Moves:" + highScoreMoves[7] + " Time:" + highScoreTimes[7] + "\n" + highScoreNames[8] + " Score:" + highScoreScores[8] + " Moves:" + highScoreMoves[8] + " Time:" + highScoreTimes[8] + "\n\n" + "Level 4:\n" + highScoreNames[9] + " Score:" + highScoreScores[9] + " Moves:" + highScoreMoves[9] + " Time:" + highScoreTimes[9] + "\n" + highScoreNames[10] + " Score:" + highScoreScores[10] + " Moves:" + highScoreMoves[10] + " Time:" + highScoreTimes[10] + "\n" + highScoreNames[11] + " Score:" + highScoreScores[11] + " Moves:" + highScoreMoves[11] + " Time:" + highScoreTimes[11] + "\n\n");
            HighScoreScreen.showHighScores(Display.getDisplay(midlet));
            menuOpen = true;
            showHighScores = false;
        }
        // Difficulty prompt; the number keys read in keyPressed pick the level.
        if (difficultyMenu) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);
            g.drawString("Press 1, 2, 3, or 4", (screenWidth - font.stringWidth("Press 1, 2, 3 or 4")) / 2, screenHeight / 2 - font.getHeight(), 0);
            g.drawString("For difficulty level", (screenWidth - font.stringWidth("For difficulty level")) / 2, screenHeight / 2 + font.getHeight(), 0);
        }
        // Main menu: the background image is centred, then a two-pixel highlight box is drawn
        // around entry menuSelection at menuY + menuSpacing * menuSelection; for example, on tier
        // 2 entry 3 is 78 pixels below menuY.
        if (menuOpen) {
            g.setColor(40, 40, 80);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(menuBackground, menuBackgroundX, menuBackgroundY, 0);
            g.setColor(randomInt(255), randomInt(255), randomInt(255));
            g.drawRect(menuX, menuY + menuSpacing * menuSelection, menuWidth, menuHeight);
            g.drawRect(menuX - 1, menuY + menuSpacing * menuSelection - 1, menuWidth + 2, menuHeight + 2);
        }
        // Setting showHelp hands the display to the help screen, and the menu is marked open
        // for when it returns.
        if (showHelp) {
            HelpScreen.showHelp(Display.getDisplay(midlet));
            menuOpen = true;
            showHelp = false;
            midlet.startGameLoop();
        }
        // Both buttons are drawn at the same corner, on top of whatever screen was drawn above.
        if (menuButtonVisible) {
            g.drawImage(menuButtonImage, buttonX, buttonY, 0);
        }
        if (backButtonVisible) {
            g.drawImage(backButtonImage, buttonX, buttonY, 0);
        }

        // Copies the finished off-screen frame to the real target in one draw.
        if (!doubleBuffered) {
            outGraphics.drawImage(backBuffer, 0, 0, 0);
        }
    }

    /**
     * Advances the game one step: finishes loading, applies one scramble rotation, tests for a
     * solve during play and writes a pending high score, then requests a repaint.
     */
    public void tick() {
        //if first time initialize...
        if (loading) {
            loadImages();
            loading = false;
            menuOpen = true;
        }
        if (scrambling) {
            scrambleCount--;
            // a chooses row (0) or column (1) and b the direction; the same random index serves as
            // row or column because every board is square.
            int a = randomInt(2);
            int b = randomInt(2);
            int row = randomInt(boardWidth);
            // Rotates the row left by one: the first cell moves to the end.
            if (a == 0 && b == 0) {
                int i = row;
                int temp = board[i * boardWidth];
                for (int j = 0; j < boardWidth - 1; j++) {
                    board[i * boardWidth + j] = board[i * boardWidth + j + 1];
                }
                board[i * boardWidth + boardWidth - 1] = temp;
            }
            // Rotates the row right by one: the last cell moves to the front.
            if (a == 0 && b == 1) {
                int i = row;
                int temp = board[boardWidth - 1 + i * boardWidth];
                for (int j = boardWidth - 1; j > 0; j--) {
                    board[i * boardWidth + j] = board[i * boardWidth + j - 1];
                }
                board[i * boardWidth] = temp;
            }
            // Rotates the column up by one: the top cell moves to the bottom.
            if (a == 1 && b == 0) {
                int i = row;
                int temp = board[i];
                for (int j = 0; j < boardHeight - 1; j++) {
                    board[i + j * boardWidth] = board[i + (j + 1) * boardWidth];
                }
                board[i + (boardHeight - 1) * boardWidth] = temp;
            }
            // Rotates the column down by one: the bottom cell moves to the top.
            if (a == 1 && b == 1) {
                int i = row;
                int temp = board[i + (boardHeight - 1) * boardWidth];
                for (int j = boardHeight - 1; j > 0; j--) {
                    board[i + j * boardWidth] = board[i + (j - 1) * boardWidth];
                }
                board[i] = temp;
            }
            // The count drops below zero after (level + 1) * 55 + 1 rotations; for example level 0
            // starts at 55 and ends after 56 ticks. If the board is still solved, 11 more
            // rotations follow before the test repeats.
            if (scrambleCount < 0) {
                //check to make sure a win isnt possible
                boardUniform = true;
                // First test: every column matches its top cell. Second, only when that fails:
                // every row matches its first cell. Either result counts as solved.
                for (int i = 0; i < boardWidth; i++) {
                    for (int j = 1; j < boardHeight; j++) {
                        if (board[i] != board[i + j * boardWidth]) {
                            boardUniform = false;
                        }
                    }
                }
                if (!boardUniform) {
                    boardUniform = true;
                    for (int i = 1; i < boardWidth; i++) {
                        for (int j = 0; j < boardHeight; j++) {
                            if (board[0 + j * boardWidth] != board[i + j * boardWidth]) {
                                boardUniform = false;
                            }
                        }
                    }
                }
                if (boardUniform) {
                    scrambleCount = 10;
                } else {
                    // Play and the timer start only once the scrambled board is not already
                    // solved.
                    scrambling = false;
                    playing = true;
                    gameInProgress = true;
                    columnSelected = false;
                    startTime = System.currentTimeMillis();
                }
            }
        }
        // The solve test runs on each tick while playing, so a winning move made in keyPressed is
        // detected on the next tick.
        if (playing) {
            boardUniform = true;
            for (int i = 0; i < boardWidth; i++) {
                for (int j = 1; j < boardHeight; j++) {
                    if (board[i] != board[i + j * boardWidth]) {
                        boardUniform = false;
                    }
                }
            }
            if (!boardUniform) {
                boardUniform = true;
                for (int i = 1; i < boardWidth; i++) {
                    for (int j = 0; j < boardHeight; j++) {
                        if (board[0 + j * boardWidth] != board[i + j * boardWidth]) {
                            boardUniform = false;
                        }
                    }
                }
            }
            if (boardUniform) {
                solved = true;
                gameInProgress = false;
                scoreSaveReady = false;
                playing = false;

                // Worked score: 20 moves in 90 s gives 20 * 5 + 90 = 190; lower is better, and an
                // empty slot holds 9999999, so any first score beats it.
                elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
                score = (moves * 5) + (int) elapsedSeconds;
                newHighScore = false;
                // Rereads the stored tables so the comparison below uses the saved values for this
                // level's three slots, level*3 to level*3+2.
                resetHighScores();
                for (int a = level * 3; a < level * 3 + 3; a++) {
                    if (score < highScoreValues[a]) {
                        newHighScore = true;
                        midlet.showNameEntry();
                        // The name is asked once, for the highest slot that the score beats.
                        a = 10000;
                    }
                }
            }
        }
        // Runs on a later tick once a name is ready. The score goes into the first of this level's
        // slots that it beats, lower slots move down one and the last falls off; for example, on
        // level 1, beating slot 4 moves slot 4 to 5 and writes the new entry at 4.
        if (newHighScore && scoreSaveReady) {
            for (int a = level * 3; a < level * 3 + 3; a++) {
                if (score < highScoreValues[a]) {
                    for (int b = (level + 1) * 3 - 1; b > a; b--) {
                        highScoreNames[b] = highScoreNames[b - 1];
                        highScoreScores[b] = highScoreScores[b - 1];
                        highScoreValues[b] = highScoreValues[b - 1];
                        highScoreTimes[b] = highScoreTimes[b - 1];
                        highScoreMoves[b] = highScoreMoves[b - 1];
                    }
                    highScoreNames[a] = playerName;
                    highScoreScores[a] = "" + score;
                    highScoreValues[a] = score;
                    highScoreTimes[a] = "" + elapsedSeconds;
                    highScoreMoves[a] = "" + moves;
                    // Ending the outer loop here makes exactly one insert.
                    a = 10000;
                }
            }
            //write updated highscores to the records
            if (level == 0) {
                try {
                    recordStore = RecordStore.openRecordStore("level1", true);
                    writeScores(recordStore, 0);
                    closeStore(recordStore);
                    showHighScores = true;
                    solved = false;
                    newHighScore = false;
                    scoreSaveReady = false;
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
            if (level == 1) {
                try {
                    recordStore = RecordStore.openRecordStore("level2", true);
                    writeScores(recordStore, 3);
                    closeStore(recordStore);
                    showHighScores = true;
                    solved = false;
                    newHighScore = false;
                    scoreSaveReady = false;
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
            if (level == 2) {
                try {
                    recordStore = RecordStore.openRecordStore("level3", true);
                    writeScores(recordStore, 6);
                    closeStore(recordStore);
                    showHighScores = true;
                    newHighScore = false;
                    scoreSaveReady = false;
                    solved = false;
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
            if (level == 3) {
                try {
                    recordStore = RecordStore.openRecordStore("level4", true);
                    writeScores(recordStore, 9);
                    closeStore(recordStore);
                    showHighScores = true;

                    newHighScore = false;
                    scoreSaveReady = false;
                    solved = false;
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
        repaint();
    }

    /**
     * Fills every slot with the placeholder (name none, score 9999999) and then overwrites slots
     * from whatever each of the four stores holds, so a level whose store is empty keeps the
     * placeholders. An exception from one store stops reading of the stores after it.
     */
    private static void resetHighScores() {
        for (int a = 0; a < 12; a++) {
            highScoreNames[a] = "none";
            highScoreScores[a] = "9999999";
            highScoreValues[a] = 9999999;
            highScoreTimes[a] = " ";
            highScoreMoves[a] = " ";
        }
        try {
            recordStore = RecordStore.openRecordStore("level1", true);
            readScores(recordStore, 0);
            closeStore(recordStore);
            recordStore = RecordStore.openRecordStore("level2", true);
            readScores(recordStore, 3);
            closeStore(recordStore);
            recordStore = RecordStore.openRecordStore("level3", true);
            readScores(recordStore, 6);
            closeStore(recordStore);
            recordStore = RecordStore.openRecordStore("level4", true);
            readScores(recordStore, 9);
            closeStore(recordStore);
        } catch (Exception ex) {
            System.out.println("" + ex + " getHighs");
        }
    }

    /**
     * Writes slots base to base+2 as records 1 to 12, four per slot in the order name, score,
     * moves, time. An id below getNextRecordID is treated as existing and overwritten, otherwise a
     * record is appended; for example a new store gets ids 1 to 12 appended, while a store holding
     * 12 records has every id below 13 overwritten.
     */
    private static void writeScores(RecordStore rs, int base) {
        int nextRecordID = 1;
        for (int a = base; a < base + 3; a++) {
            try {
                byte[] bytes;
                bytes = highScoreNames[a].getBytes();
                if (rs.getNextRecordID() > nextRecordID) {
                    rs.setRecord(nextRecordID++, bytes, 0, bytes.length);
                } else {
                    rs.addRecord(bytes, 0, bytes.length);
                    nextRecordID++;
                }
                bytes = highScoreScores[a].getBytes();
                if (rs.getNextRecordID() > nextRecordID) {
                    rs.setRecord(nextRecordID++, bytes, 0, bytes.length);
                } else {
                    rs.addRecord(bytes, 0, bytes.length);
                    nextRecordID++;
                }
                bytes = highScoreMoves[a].getBytes();
                if (rs.getNextRecordID() > nextRecordID) {
                    rs.setRecord(nextRecordID++, bytes, 0, bytes.length);
                } else {
                    rs.addRecord(bytes, 0, bytes.length);
                    nextRecordID++;
                }
                bytes = highScoreTimes[a].getBytes();
                if (rs.getNextRecordID() > nextRecordID) {
                    rs.setRecord(nextRecordID++, bytes, 0, bytes.length);
                } else {
                    rs.addRecord(bytes, 0, bytes.length);
                    nextRecordID++;
                }
            } catch (Exception e) {
                System.err.println(e.toString());
            }
        }
    }

    /**
     * Reads four records per slot in the layout writeScores uses. a moves across the four records
     * inside the body and once more in the for step, so slots start at records 1, 5 and 9, and b
     * counts slots. The buffer starts at 5 bytes and grows to fit the largest record; getRecord's
     * returned length bounds each string.
     */
    public static void readScores(RecordStore rs, int base) {
        try {
            byte[] tBytes;
            tBytes = new byte[5];
            String t;
            int b = 0;
            for (int a = 1; a <= rs.getNumRecords(); a++) {
                if (rs.getRecordSize(a) > tBytes.length) {
                    tBytes = new byte[rs.getRecordSize(a)];
                }
                int size = rs.getRecord(a++, tBytes, 0);
                t = new String(tBytes, 0, size);
                highScoreNames[b + base] = t;
                if (rs.getRecordSize(a) > tBytes.length) {
                    tBytes = new byte[rs.getRecordSize(a)];
                }
                size = rs.getRecord(a++, tBytes, 0);
                t = new String(tBytes, 0, size);
                highScoreScores[b + base] = t;
                // A score that does not parse as an integer ends reading through the catch,
                // leaving the remaining slots as they were.
                highScoreValues[b + base] = Integer.parseInt(highScoreScores[b + base]);
                if (rs.getRecordSize(a) > tBytes.length) {
                    tBytes = new byte[rs.getRecordSize(a)];
                }
                size = rs.getRecord(a++, tBytes, 0);
                t = new String(tBytes, 0, size);
                highScoreMoves[b + base] = t;
                if (rs.getRecordSize(a) > tBytes.length) {
                    tBytes = new byte[rs.getRecordSize(a)];
                }
                size = rs.getRecord(a, tBytes, 0);
                t = new String(tBytes, 0, size);
                highScoreTimes[b + base] = t;
                b++;
            }
        } catch (Exception e) {
            System.err.println(e.toString() + "reading");
        }
    }

    /**
     * Swallows close errors so it can be called from catch blocks during cleanup.
     */
    private static void closeStore(RecordStore rs) {
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    public void keyReleased(int key) {
    }

    /**
     * Handles one key press: first the back keys -7 and -21, then the move, menu or slot keys of
     * the current mode. Each action is matched by a fixed code, a number key, a game-action
     * constant or the key code mapped during setup.
     */
    public void keyPressed(int key) {
        //go back to game,highscore screen or start screen
        if (key == -7 || key == -21) {
            if (solved) {
                menuOpen = !menuOpen;
                solved = false;
                backButtonVisible = false;
                menuButtonVisible = false;
            } else if (playing) {
                playing = false;
                menuOpen = true;
                backButtonVisible = true;
                menuButtonVisible = false;
                pauseStart = System.currentTimeMillis();
            } else if (menuOpen) {
                if (gameInProgress) {
                    menuButtonVisible = true;
                    backButtonVisible = false;
                    playing = true;
                    menuOpen = false;
                    // Shifts startTime by the pause length; for example start 1000, pause at 5000
                    // and resume at 8000 give a start of 4000, so the clock reads 4 s, the same as
                    // at the pause.
                    startTime += (System.currentTimeMillis() - pauseStart);
                }
            } else if (difficultyMenu) {
                if (!gameInProgress) {
                    backButtonVisible = false;
                    menuButtonVisible = true;
                    playing = false;
                    menuOpen = true;
                    difficultyMenu = false;
                } else {
                    menuOpen = true;
                    difficultyMenu = false;
                    backButtonVisible = true;
                    menuButtonVisible = false;
                }
            } else if (saveMenu) {
                saveMenu = false;
                menuOpen = true;
                if (gameInProgress) {
                    backButtonVisible = true;
                }
            } else if (loadMenu) {
                loadMenu = false;
                menuOpen = true;
                if (gameInProgress) {
                    backButtonVisible = true;
                }
            }
        }
        if (playing) {
            //handle moving rows, columns and setting cursor
            if (key == -3 || key == KEY_NUM4 || key == -13 || key == LEFT || key == leftKeyCode) {
                if (!columnSelected) {
                    int temp = board[cursorRow * boardWidth];
                    for (int i = 0; i < boardWidth - 1; i++) {
                        board[cursorRow * boardWidth + i] = board[cursorRow * boardWidth + i + 1];
                    }
                    board[cursorRow * boardWidth + boardWidth - 1] = temp;
                    moves++;
                } else {
                    cursorCol--;
                    if (cursorCol < 0) {
                        columnSelected = false;
                        cursorRow = 0;
                    }
                }
            }
            // In row mode, rotates the cursor row right one cell and counts a move; in column
            // mode, moves the cursor right, and stepping past the right edge switches to row mode
            // on the bottom row.
            if (key == -4 || key == KEY_NUM6 || key == -12 || key == RIGHT || key == rightKeyCode) {
                if (!columnSelected) {
                    int temp = board[boardWidth - 1 + cursorRow * boardWidth];
                    for (int i = boardWidth - 1; i > 0; i--) {
                        board[cursorRow * boardWidth + i] = board[cursorRow * boardWidth + i - 1];
                    }
                    board[cursorRow * boardWidth] = temp;
                    moves++;
                } else {
                    cursorCol++;
                    if (cursorCol >= boardWidth) {
                        columnSelected = false;
                        cursorRow = boardHeight - 1;
                    }
                }
            }
            // In column mode, rotates the cursor column up one cell and counts a move; in row
            // mode, moves the cursor up, and stepping past the top switches to column mode on the
            // first column.
            if (key == -1 || key == KEY_NUM2 || key == -10 || key == UP || key == upKeyCode) {
                if (columnSelected) {
                    int temp = board[cursorCol];
                    for (int i = 0; i < boardHeight - 1; i++) {
                        board[cursorCol + i * boardWidth] = board[cursorCol + (i + 1) * boardWidth];
                    }
                    board[cursorCol + (boardHeight - 1) * boardWidth] = temp;
                    moves++;
                } else {
                    cursorRow--;
                    if (cursorRow < 0) {
                        columnSelected = true;
                        cursorCol = 0;
                    }
                }
            }
            // In column mode, rotates the cursor column down one cell and counts a move; in row
            // mode, moves the cursor down, and stepping past the bottom switches to column mode on
            // the last column.
            if (key == -2 || key == KEY_NUM8 || key == -11 || key == DOWN || key == downKeyCode) {
                if (columnSelected) {
                    int temp = board[cursorCol + (boardHeight - 1) * boardWidth];
                    for (int i = boardHeight - 1; i > 0; i--) {
                        board[cursorCol + i * boardWidth] = board[cursorCol + (i - 1) * boardWidth];
                    }
                    board[cursorCol] = temp;
                    moves++;
                } else {
                    cursorRow++;
                    if (cursorRow >= boardHeight) {
                        columnSelected = true;
                        cursorCol = boardWidth - 1;
                    }
                }
            }
            // Fire recentres the cursor and toggles the mode; for example a 3x3 board centres on
            // row and column 1, a 4x4 board on 2.
            if (key == -5 || key == KEY_NUM5 || key == -14 || key == FIRE || key == fireKeyCode) {
                cursorCol = boardWidth / 2;
                cursorRow = boardHeight / 2;
                columnSelected = !columnSelected;
            }
        } else if (menuOpen) {
            if (key == -2 || key == KEY_NUM8 || key == -11 || key == DOWN || key == downKeyCode) {
                menuSelection++;
                if (menuSelection > 5) {
                    menuSelection = 0;
                }
            }
            if (key == -1 || key == KEY_NUM2 || key == -10 || key == UP || key == upKeyCode) {
                menuSelection--;
                if (menuSelection < 0) {
                    menuSelection = 5;
                }
            }
            if (key == -5 || key == KEY_NUM5 || key == -14 || key == FIRE || key == fireKeyCode) {
                if (menuSelection == 0) {
                    showHelp = true;
                }
                if (menuSelection == 1) {
                    difficultyMenu = true;
                    saveMenu = false;
                    loadMenu = false;
                    menuOpen = false;
                    menuButtonVisible = true;
                }
                if (menuSelection == 2) {
                    if (gameInProgress) {
                        saveMenu = true;
                        playing = false;
                        menuOpen = false;
                        menuButtonVisible = true;
                        backButtonVisible = false;
                    }
                }
                if (menuSelection == 3) {
                    loadMenu = true;
                    playing = false;
                    menuOpen = false;
                    menuButtonVisible = true;
                    backButtonVisible = false;
                }
                if (menuSelection == 4) {
                    resetHighScores();
                    menuOpen = false;
                    showHighScores = true;
                }
                if (menuSelection == 5) {
                    try {
                        midlet.destroyApp(false);
                        midlet.notifyDestroyed();
                    } catch (Exception ex) {
                    }
                }
            }
        } else if (difficultyMenu) {
            if (key == KEY_NUM1 || key == -2 || key == -11 || key == DOWN || key == downKeyCode) {
                startGame(0);
            }
            if (key == KEY_NUM2 || key == -1 || key == -10 || key == UP || key == upKeyCode) {
                startGame(1);
            }
            if (key == KEY_NUM3 || key == -5 || key == -14 || key == FIRE || key == fireKeyCode) {
                startGame(2);
            }
            if (key == KEY_NUM4 || key == -3 || key == -13 || key == LEFT || key == leftKeyCode) {
                startGame(3);
            }
        } else if (saveMenu) {
            if (key == KEY_NUM1 || key == -2 || key == -11 || key == DOWN || key == downKeyCode) {
                saveGame(0);
                menuOpen = true;
                saveMenu = false;
                menuButtonVisible = false;
                backButtonVisible = true;
            }
            if (key == KEY_NUM2 || key == -1 || key == -10 || key == UP || key == upKeyCode) {
                saveGame(1);
                menuOpen = true;
                saveMenu = false;
                menuButtonVisible = false;
                backButtonVisible = true;
            }
            if (key == KEY_NUM3 || key == -5 || key == -14 || key == FIRE || key == fireKeyCode) {
                saveGame(2);
                menuOpen = true;
                saveMenu = false;
                menuButtonVisible = false;
                backButtonVisible = true;
            }
        } else if (loadMenu) {
            if (key == KEY_NUM1 || key == -2 || key == -11 || key == DOWN || key == downKeyCode) {
                loadGame(0);
            }
            if (key == KEY_NUM2 || key == -1 || key == -10 || key == UP || key == upKeyCode) {
                loadGame(1);
            }
            if (key == KEY_NUM3 || key == -5 || key == -14 || key == FIRE || key == fireKeyCode) {
                loadGame(2);
            }
        }
    }

    /**
     * Empties slot i by opening, closing and deleting its store, then reopens it and appends
     * record 1 the level, 2 the elapsed milliseconds, 3 the moves and from 4 one record per cell
     * in row-major order; for example a 4x4 game writes 19 records.
     */
    private void saveGame(int i) {
        try {
            if (i == 0) {
                recordStore = RecordStore.openRecordStore("saveGame1", true);
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("saveGame1");
                recordStore = RecordStore.openRecordStore("saveGame1", true);
            }
            if (i == 1) {
                recordStore = RecordStore.openRecordStore("saveGame2", true);
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("saveGame2");
                recordStore = RecordStore.openRecordStore("saveGame2", true);
            }
            if (i == 2) {
                recordStore = RecordStore.openRecordStore("saveGame3", true);
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("saveGame3");
                recordStore = RecordStore.openRecordStore("saveGame3", true);
            }
            byte[] bytes;
            bytes = ("" + level).getBytes();
            recordStore.addRecord(bytes, 0, bytes.length);

            // pauseStart is set when play is paused into the menu, so pauseStart - startTime is
            // the play time up to that pause, in milliseconds.
            int elapsed = (int) (pauseStart - startTime);
            bytes = ("" + elapsed).getBytes();
            recordStore.addRecord(bytes, 0, bytes.length);

            bytes = ("" + moves).getBytes();
            recordStore.addRecord(bytes, 0, bytes.length);
            for (int a = 0; a < boardWidth * boardHeight; a++) {
                bytes = ("" + board[a]).getBytes();
                recordStore.addRecord(bytes, 0, bytes.length);

            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("" + ex + " saving game");
            // A save that fails part way leaves the slot empty, not holding a partial save.
            closeStore(recordStore);
            try {
                // Slot stores are named saveGame1 to saveGame3, so i + 1 names the store opened
                // above.
                RecordStore.deleteRecordStore("saveGame" + (i + 1));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the layout written by saveGame. A missing slot returns to the menu. After any parse or
     * record error the store is closed and the partly loaded game cannot be resumed.
     */
    private void loadGame(int i) {
        boolean fileMissing = false;
        try {
            // recordStore is cleared so that it is only non-null when a slot was actually opened.
            recordStore = null;
            if (i == 0) {
                try {
                    recordStore = RecordStore.openRecordStore("saveGame1", false);
                } catch (RecordStoreNotFoundException ex) {
                    fileMissing = true;
                }
            }
            if (i == 1) {
                try {
                    recordStore = RecordStore.openRecordStore("saveGame2", false);
                } catch (RecordStoreNotFoundException ex) {
                    fileMissing = true;
                }
            }
            if (i == 2) {
                try {
                    recordStore = RecordStore.openRecordStore("saveGame3", false);
                } catch (RecordStoreNotFoundException ex) {
                    fileMissing = true;
                }
            }

            // A missing slot closes the load screen and shows the menu, leaving any current game
            // unchanged.
            if (fileMissing) {
                menuOpen = true;
                loadMenu = false;
            } else {
                byte[] tBytes;
                tBytes = new byte[5];
                String t;
                if (recordStore.getRecordSize(1) > tBytes.length) {
                    tBytes = new byte[recordStore.getRecordSize(1)];
                }
                int size = recordStore.getRecord(1, tBytes, 0);
                t = new String(tBytes, 0, size);
                level = Integer.parseInt(t);
                if (recordStore.getRecordSize(2) > tBytes.length) {
                    tBytes = new byte[recordStore.getRecordSize(2)];
                }
                size = recordStore.getRecord(2, tBytes, 0);
                t = new String(tBytes, 0, size);
                // Back-dates startTime by the saved milliseconds so the clock resumes from the
                // saved time; for example, 90000 saved shows 0:1:30 straight away.
                startTime = System.currentTimeMillis() - Integer.parseInt(t);
                if (recordStore.getRecordSize(3) > tBytes.length) {
                    tBytes = new byte[recordStore.getRecordSize(3)];
                }
                size = recordStore.getRecord(3, tBytes, 0);
                t = new String(tBytes, 0, size);
                moves = Integer.parseInt(t);
                // Board sizes per level match those in startGame, so the record count below
                // matches what saveGame wrote.
                if (level == 0) {
                    boardWidth = 3;
                    boardHeight = 3;
                }
                if (level == 1) {
                    boardWidth = 4;
                    boardHeight = 4;
                }
                if (level == 2) {
                    boardWidth = 8;
                    boardHeight = 8;
                }
                if (level == 3) {
                    boardWidth = 12;
                    boardHeight = 12;
                }
                cellCount = boardWidth * boardHeight;
                board = new int[cellCount];
                for (int a = 0; a < cellCount; a++) {
                    board[a] = randomInt(4) + 1;
                }
                // Cell size fills the screen width and the height below the band; for example on
                // 176x208 at level 1, tileWidth is 44 and tileHeight is (208 - 29) / 4 = 44.
                tileWidth = screenWidth / boardWidth;
                tileHeight = (screenHeight - topBandHeight) / boardHeight;
                // Same tile-to-colour mapping as startGame, so the loaded values draw with the
                // same images they had when saved.
                if (level != 1) {
                    scaledTiles[0] = scaleImage(tileImages[0], tileWidth, tileHeight);
                    scaledTiles[1] = scaleImage(tileImages[1], tileWidth, tileHeight);
                    scaledTiles[2] = scaleImage(tileImages[2], tileWidth, tileHeight);
                    if (level > 0) {
                        scaledTiles[3] = scaleImage(tileImages[3], tileWidth, tileHeight);
                    }
                    if (level > 2) {
                        scaledTiles[4] = scaleImage(tileImages[4], tileWidth, tileHeight);
                    }
                    if (level > 2) {
                        scaledTiles[5] = scaleImage(tileImages[5], tileWidth, tileHeight);
                    }
                } else {
                    scaledTiles[0] = scaleImage(tileImages[5], tileWidth, tileHeight);
                    scaledTiles[1] = scaleImage(tileImages[4], tileWidth, tileHeight);
                    scaledTiles[2] = scaleImage(tileImages[3], tileWidth, tileHeight);
                    scaledTiles[3] = scaleImage(tileImages[1], tileWidth, tileHeight);
                }
                cursorCol = boardWidth / 2;
                cursorRow = boardHeight / 2;
                columnSelected = false;
                // The number of cell records, boardWidth * boardHeight for the saved level.
                int maxRecords = 0;
                if (level == 0) {
                    maxRecords = 9;
                }
                if (level == 1) {
                    maxRecords = 16;
                }
                if (level == 2) {
                    maxRecords = 64;
                }
                if (level == 3) {
                    maxRecords = 144;
                }
                // Record 4 + k holds cell k.
                for (int a = 4; a < 4 + maxRecords; a++) {
                    if (recordStore.getRecordSize(a) > tBytes.length) {
                        tBytes = new byte[recordStore.getRecordSize(a)];
                    }
                    size = recordStore.getRecord(a, tBytes, 0);
                    t = new String(tBytes, 0, size);
                    board[a - 4] = Integer.parseInt(t);

                }
                recordStore.closeRecordStore();
                // Modes change only after every record has been read, so a failure keeps the load
                // screen open.
                loadMenu = false;
                solved = false;
                showHighScores = false;
                gameInProgress = true;
                scrambling = false;
                menuOpen = false;
                playing = true;
            }
        } catch (Exception ex) {
            System.out.println("" + ex);
            closeStore(recordStore);
            gameInProgress = false;
        }
    }

    /**
     * Builds a solved board for level i, scales the tiles and starts the scramble; play and the
     * timer begin when tick finishes scrambling.
     */
    private void startGame(int i) {
        playing = false;
        difficultyMenu = false;
        solved = false;
        backButtonVisible = false;
        menuButtonVisible = true;
        random = new Random(System.currentTimeMillis());
        //reset move and timer
        moves = 0;
        // Cleared here; tick sets the real start time when the scramble ends.
        startTime = 0;
        level = i;

        if (i == 0) {
            boardWidth = 3;
            boardHeight = 3;
        }
        if (i == 1) {
            boardWidth = 4;
            boardHeight = 4;
        }
        if (i == 2) {
            boardWidth = 8;
            boardHeight = 8;
        }
        if (i == 3) {
            boardWidth = 12;
            boardHeight = 12;
        }
        cellCount = boardWidth * boardHeight;
        board = new int[cellCount];
        tileWidth = screenWidth / boardWidth;
        tileHeight = (screenHeight - topBandHeight) / boardHeight;
        for (int a = 0; a < cellCount; a++) {
            board[a] = 0;
        }
        // Row a gets colour a mod 4 + 1 (a mod 6 + 1 on level 3), so each row is one colour: 3x3
        // rows are 1, 2, 3; 8x8 rows are 1, 2, 3, 4, 1, 2, 3, 4; 12x12 rows cycle 1 to 6. Both
        // loops run to boardWidth because boards are square.
        if (i < 3) {
            for (int a = 0; a < boardWidth; a++) {
                for (int b = 0; b < boardWidth; b++) {
                    board[b + a * boardWidth] = a - ((a / 4) * 4) + 1;
                }
            }
        } else {
            for (int a = 0; a < boardWidth; a++) {
                for (int b = 0; b < boardWidth; b++) {
                    board[b + a * boardWidth] = a - ((a / 6) * 6) + 1;
                }
            }
        }
        // Level 0 uses colours 1-3, levels 1 and 2 use 1-4 and level 3 uses 1-6. Level 1 draws its
        // four colours with tile images 5, 4, 3 and 1 in that order, the others with the first
        // images in order; entries not refreshed keep older scaled images, but no board value
        // selects them.
        if (i != 1) {
            scaledTiles[0] = scaleImage(tileImages[0], tileWidth, tileHeight);
            scaledTiles[1] = scaleImage(tileImages[1], tileWidth, tileHeight);
            scaledTiles[2] = scaleImage(tileImages[2], tileWidth, tileHeight);
            if (i > 0) {
                scaledTiles[3] = scaleImage(tileImages[3], tileWidth, tileHeight);
            }
            if (i > 2) {
                scaledTiles[4] = scaleImage(tileImages[4], tileWidth, tileHeight);
            }
            if (i > 2) {
                scaledTiles[5] = scaleImage(tileImages[5], tileWidth, tileHeight);
            }
        } else {
            scaledTiles[0] = scaleImage(tileImages[5], tileWidth, tileHeight);
            scaledTiles[1] = scaleImage(tileImages[4], tileWidth, tileHeight);
            scaledTiles[2] = scaleImage(tileImages[3], tileWidth, tileHeight);
            scaledTiles[3] = scaleImage(tileImages[1], tileWidth, tileHeight);
        }
        cursorCol = boardWidth / 2;
        cursorRow = boardHeight / 2;
        columnSelected = false;
        // Scramble length grows with the level: 55, 110, 165 or 220.
        scrambleCount = (i + 1) * 55;
        menuOpen = false;
        scrambling = true;
        solved = false;
        showHighScores = false;
    }

    /**
     * Returns 0 to limit - 1: nextInt can be negative, so a negative remainder is shifted up by
     * limit; for example -7 % 4 = -3 becomes 1.
     */
    public int randomInt(int limit) {
        int v = random.nextInt() % limit;
        if (v < 0) {
            v = v + limit;
        }
        return v;
    }

    /**
     * Loads the six tile images, the menu background for the tier and both button images. On
     * failure the message is printed and the images not yet loaded stay null; scaleImage turns a
     * null tile into a blank image.
     */
    private static void loadImages() {
        try {
            tileImages[0] = Image.createImage("/sq1.png");
            tileImages[1] = Image.createImage("/sq2.png");
            tileImages[2] = Image.createImage("/sq3.png");
            tileImages[3] = Image.createImage("/sq4.png");
            tileImages[4] = Image.createImage("/sq5.png");
            tileImages[5] = Image.createImage("/sq6.png");
            if (sizeTier == 0) {
                menuBackground = Image.createImage("/menuLR.png");
            }
            if (sizeTier == 1) {
                menuBackground = Image.createImage("/menuMR.png");
            }
            if (sizeTier == 2) {
                menuBackground = Image.createImage("/menuHR.png");
            }
            menuButtonImage = Image.createImage("/btnMenu.png");
            backButtonImage = Image.createImage("/btnBack.png");
        } catch (Exception ex) {
            System.out.println("Error loading images: " + ex);
        }
    }

    /**
     * Returns a blank image of the target size for a null source, and the source itself when it
     * already has that size.
     */
    private static Image scaleImage(Image image, int newWidth, int newHeight) {
        if (image == null) {
            return Image.createImage(newWidth, newHeight);
        }
        int sourceHeight = image.getHeight();
        int sourceWidth = image.getWidth();
        if (sourceHeight == newHeight && sourceWidth == newWidth) {
            return image;
        }
        Image newImage = Image.createImage(newWidth, newHeight);
        Graphics g = newImage.getGraphics();
        // nearest-neighbour scaling, one clipped pixel at a time
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                // Each target pixel is clipped and the whole source is drawn offset so that source
                // pixel (dX, dY) lands on it; for example a source 20 wide scaled to 44, at x =
                // 10, gives dX = 200 / 44 = 4 and is drawn at x = 6.
                g.setClip(x, y, 1, 1);
                int dX = x * sourceWidth / newWidth;
                int dY = y * sourceHeight / newHeight;
                g.drawImage(image, x - dX, y - dY, 0);
            }
        }
        // Requests a collection after the per-pixel drawing, before the new image is returned.
        System.gc();
        return newImage;
    }
}
