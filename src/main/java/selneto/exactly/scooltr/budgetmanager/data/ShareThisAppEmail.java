package selneto.exactly.scooltr.budgetmanager.data;

import android.content.Intent;
import android.net.Uri;

import selneto.exactly.scooltr.budgetmanager.R;

/** Sends the app's link by e-mail, as ShareThisAppWhatsapp sends it by WhatsApp. */
public class ShareThisAppEmail extends ShareThisAppWhatsapp {

    @Override
    protected Intent shareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
