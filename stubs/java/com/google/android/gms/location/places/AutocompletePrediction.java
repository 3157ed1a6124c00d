// Stand-in for Google Play Services' AutocompletePrediction: one suggested place, whose texts can
// show the typed part in a given style.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final int matchLength;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, int matchLength) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.matchLength = Math.min(matchLength, primaryText.length());
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle style) {
        return styled(primaryText, matchLength, style);
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return styled(secondaryText, 0, style);
    }

    public CharSequence getFullText(CharacterStyle style) {
        return styled(primaryText + ", " + secondaryText, matchLength, style);
    }

    // The matched text is always a prefix, so the span runs from 0 to end.
    private static CharSequence styled(String text, int end, CharacterStyle style) {
        if (style == null || end == 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(style), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
