package bribeTra;

public class GameLoop extends Thread {

    volatile boolean running;
    RubixCanvas game;

    private long frameStart;
    private long frameTime;
    final int frameDelay = 15;

    GameLoop(RubixCanvas canvas) {
        game = canvas;
    }

    void begin() {
        // This guard keeps start() from being called twice on the same Thread, which would throw
        // IllegalThreadStateException.
        if (!running) {
            running = true;
            start();
        }
    }

    void halt() {
        running = false;
    }

    static void idle() {
    }

    public void run() {
        frameStart = System.currentTimeMillis();
        // The loop ticks until halt() clears the running flag.
        while (running) {
            game.tick();
            frameTime = System.currentTimeMillis() - frameStart;
            // Frames that already took frameDelay or longer skip the sleep, so a slow tick is
            // never padded further.
            if (frameTime < frameDelay)
                try {
                    Thread.sleep(frameDelay - frameTime);
                } catch (InterruptedException ie) {
                }
            // The next frame start is moved earlier by however far this frame ran past frameDelay.
            // For example, a frame that took 20 ms against a 15 ms delay carries 5 ms into the
            // next measurement.
            frameStart = System.currentTimeMillis()
                - (System.currentTimeMillis() - frameStart - frameDelay);
        }
    }
}
