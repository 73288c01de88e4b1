/*
 * Builds a styled dialog whose title, message, button labels, icon and cancel flag are set through
 * chained setters before it is shown. onCreate inflates the layout, finds the views, copies the
 * stored fields into them and wires both buttons to the optional listener. show repeats that copy,
 * so values changed between two shows are picked up. The button handlers only call the listener
 * and never dismiss the dialog themselves, so closing it is left to the listener.
 */
package app.topup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mars.cfwefas02.xiaomi.R;

public class CommonDialog extends Dialog {
    public interface ButtonListener {
        void onNegative();
        void onPositive();
    }

    public String message;
    public String title;
    public String positiveText;
    public String negativeText;
    /**
     * The value -1 means no icon: refreshViews then hides the image view instead of loading a
     * resource.
     */
    public int iconRes = -1;
    public boolean cancelable = false;
    public View contentView;
    public ButtonListener listener;
    public ImageView icon;
    public Button positiveButton;
    public Button negativeButton;
    public TextView messageView;
    public TextView titleView;

    public int getIconRes() {
        return iconRes;
    }

    public String getMessage() {
        return message;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public CommonDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public CommonDialog setListener(CommonDialog.ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CommonDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * A null listener is allowed, and clicks then do nothing. The null check runs at click time,
     * so setListener may still be called after the dialog has been created.
     */
    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }

            }
        });
    }

    private void bindViews() {
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negtive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        icon = findViewById(R.id.image);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        setCanceledOnTouchOutside(false);
        bindViews();
        // Views must be bound before refreshViews runs, because refreshViews writes into every one
        // of these view fields.
        refreshViews();
        bindListeners();
    }

    /**
     * An empty or null title hides the title row. An empty message or button text only skips
     * setText and leaves whatever text the view already shows. For example, setMessage("") after a
     * non-empty message keeps the old message on the next show.
     */
    private void refreshViews() {
        setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }

        if (iconRes != -1) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        else {
            icon.setVisibility(View.GONE);
        }
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        // super.show() runs first because on the first show it triggers onCreate, which binds the
        // views; refreshing before that would touch null view fields.
        super.show();
        refreshViews();
    }
}
