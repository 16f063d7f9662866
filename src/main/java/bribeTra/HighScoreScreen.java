package bribeTra;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

/**
 * 
 * Shows the "High Scores" alert on a screen
 */
public class HighScoreScreen {
    public static String alertText="Rubix Redux! Copyright (c) 2007 SampleDev All rights reserved.\n\n"
        + "Visit me at http://www.sample-games.example for more free mobile games.\n\n";
    
    private   HighScoreScreen(){
        //prevent call
    }
    
    /**
     * Display a high score alert
     * @param curDisplay
     */
    public static void showHighScores(Display curDisplay){
        
        Alert hAlert=new Alert("High Scores");
        // The timeout is in milliseconds, so the alert stays up for 180000 ms, which is three
        // minutes, unless the user dismisses it first.
        hAlert.setTimeout(180000);
        
        hAlert.setString(alertText);
        
        curDisplay.setCurrent(hAlert);
        
    }
}
