/*
 * Checks three UI helpers under Robolectric. AlertDialogButtonListener turns the index it was
 * built with into the DialogAction passed to the dialog's listener. UIUtils.linkify replaces each
 * URLSpan in a TextView's text with a LinkSpan that reports clicks to a handler. substringBetween
 * returns the text between an open and a close marker, or null.
 */
package com.torbelix.android.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.torbelix.android.logic.CommonDialogListener;
import com.torbelix.android.utils.LinkSpan;
import com.torbelix.android.utils.StringExtKt;
import com.torbelix.android.utils.UIUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiKitRulesTest {

    /**
     * A do-nothing dialog handed to the button listeners; the actions recorded do not depend on
     * it.
     */
    private static final DialogInterface NO_DIALOG = new DialogInterface() {
        @Override public void cancel() { }
        @Override public void dismiss() { }
    };

    @Test
    public void alertButtonIndexZeroIsPositiveAnyOtherNegative() {
        List<CommonDialogListener.DialogAction> actions = new ArrayList<>();
        // Collects every action passed to onAny, in call order, so the list can be compared with
        // the three clicks.
        CommonDialogListener listener = new CommonDialogListener() {
            @Override
            public void onAny(DialogFragment dialogFragment, DialogAction action) {
                actions.add(action);
            }
        };
        AlertDialogFragment dialog = AlertDialogFragment.Companion.newInstance(listener, "Title", "Message",
                true, android.R.string.ok, android.R.string.cancel, com.torbelix.android.ui.R.style.TentaTheme_Dialog);

        // The button's own index decides; the platform's "which" is ignored.
        new AlertDialogButtonListener(dialog, 0).onClick(NO_DIALOG, DialogInterface.BUTTON_NEGATIVE);
        new AlertDialogButtonListener(dialog, 1).onClick(NO_DIALOG, DialogInterface.BUTTON_POSITIVE);
        // Index 7 is beyond the two buttons the dialog was built with and still yields NEGATIVE
        // rather than failing.
        new AlertDialogButtonListener(dialog, 7).onClick(NO_DIALOG, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of(CommonDialogListener.DialogAction.POSITIVE, CommonDialogListener.DialogAction.NEGATIVE,
                CommonDialogListener.DialogAction.NEGATIVE), actions);
    }

    @Test
    public void linkifiedTextReportsTheClickedLinkToTheHandler() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        SpannableString text = new SpannableString("Read the terms and the privacy policy");
        // The spans cover "terms" (offsets 9 to 14) and "privacy policy" (23 to 37, the end of the
        // text); ends are exclusive.
        text.setSpan(new URLSpan("https://example.org/terms"), 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new URLSpan("https://example.org/privacy"), 23, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        List<String> clicked = new ArrayList<>();

        UIUtils.linkify(view, (widget, span) -> clicked.add(span.getURL()));

        Spanned shown = (Spanned) view.getText();
        // No URLSpan is left behind, so each original span has been replaced, not kept alongside
        // the new one.
        assertEquals(0, shown.getSpans(0, shown.length(), URLSpan.class).length);
        LinkSpan[] links = shown.getSpans(0, shown.length(), LinkSpan.class);
        assertEquals(2, links.length);
        // The test does not rely on the order getSpans returns, so the privacy link is picked by
        // its start offset, 23.
        LinkSpan privacy = shown.getSpanStart(links[0]) == 23 ? links[0] : links[1];
        assertEquals(37, shown.getSpanEnd(privacy));
        // Calling onClick directly, as a tap would, must hand the handler the replaced URLSpan's
        // URL and no other.
        privacy.onClick(view);
        assertEquals(List.of("https://example.org/privacy"), clicked);
    }

    @Test
    public void substringBetweenLooksForTheCloseMarkerAfterTheOpenOne() {
        // In "]a[b]" the first "]" comes before "[", so the close marker is looked for only after
        // the open one, giving "b".
        assertEquals("b", StringExtKt.substringBetween("]a[b]", "[", "]"));
        // Adjacent markers give an empty string, not null.
        assertEquals("", StringExtKt.substringBetween("x[]", "[", "]"));
        // No close marker after the open one gives null.
        assertNull(StringExtKt.substringBetween("x[b", "[", "]"));
        // An empty open marker gives null even though the close marker is present.
        assertNull(StringExtKt.substringBetween("a[b]", "", "]"));
    }
}
