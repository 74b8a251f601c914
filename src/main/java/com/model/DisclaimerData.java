/*
 * Carries the title, subtitle and body text of a disclaimer plus a display flag. The flag starts
 * false and this class offers no setter for it.
 */
package com.model;

public class DisclaimerData {
    private String disclaimer_title;
    private String disclaimer_subtitle;
    private String disclaimer_text;
    private boolean should_display_disclaimer = false;

    public String getDisclaimerTitle(){
        return disclaimer_title;
    }
    public String getDisclaimerSubtitle(){
        return disclaimer_subtitle;
    }
    public String getDisclaimerText(){
        return disclaimer_text;
    }

    public void setDisclaimerTitle(String title){
        this.disclaimer_title = title;
    }
    public void setDisclaimerSubtitle(String subtitle){
        this.disclaimer_subtitle = subtitle;
    }
    public void setDisclaimerText(String text){
        this.disclaimer_text = text;
    }

    public boolean shouldDisplayDisclaimer(){
        return this.should_display_disclaimer;
    }
}
