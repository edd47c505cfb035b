package vn.telnevia.adm;

public class Constants {

    // false leaves every ad unshown: no banner request, no interstitial.
    public static final boolean IS_SHOW_AD = true;
}
