package renridor.net;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

/**
 * This fragment collects information on a broken channel for the purpose of inclusion in an
 * problem report email.
 * @param channel The active channel.
 */
public final class ReportDialog extends DialogFragment {

    /**
     * Channel whose name fills the report subject and body.
     */
    private Channel channel;

    /** Creates the dialog for the given channel.
     * @param channel The active channel.
     */
    public ReportDialog(@NonNull Channel channel) {
        super();

        this.channel = channel;
        setArguments(new Bundle());
        getArguments().putString("channel", new Gson().toJson(channel));
    }

    /** Used when the system recreates the dialog; the channel then comes from the arguments. */
    public ReportDialog() {
        super();
    }

    /** Opens email client to send a problem report.
     * @param recipient Support inbox.
     * @param subject Description of the program source problem.
     * @param body Contributor-provided information about the problem and device info.
     */
    private void sendEmail(final String recipient, final String subject, final String body) {
        // SENDTO with a bare mailto URI limits the chooser to email clients; recipient and subject
        // go in as extras.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // With no email client, the support address is shown instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), recipient, Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    public final Channel getChannel() {
        if (this.channel == null) {
            this.channel = new Gson().fromJson(getArguments().getString("channel"), Channel.class);
        }
        return this.channel;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing only the container leaves attachToRoot at its default, which is true when the
        // container is non-null.
        return inflater.inflate(R.layout.report, container);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                dismiss();
            }
        });
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final ColorDrawable backgr = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background with a 40-pixel inset leaves a margin around the dialog
                // on every side.
                final InsetDrawable backgrWithMargin = new InsetDrawable(backgr, 40);
                window.setBackgroundDrawable(backgrWithMargin);
                // The width matches the parent and the height wraps the content, so the
                // dialog spans the width minus the inset.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        getView().findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                String recipient = getString(R.string.enail);
                String subject = getString(R.string.notifyproblem, getChannel().getName());
                // The body carries the channel name plus the platform codename and release string
                // to identify the device.
                String copy = getString(R.string.describeproblem, getChannel().getName(), Build.VERSION.CODENAME, Build.VERSION.RELEASE);
                sendEmail(recipient, subject, copy);
                // Dismissed right after the email intent is launched, so the report dialog does
                // not remain open.
                dismiss();
            }
        });
    }
}
