/*
 * Wraps a standard AlertDialog assembled through a fluent Builder that mirrors AlertDialog.Builder
 * for the title, the message and up to three buttons. Each button setter takes this file's
 * no-argument OnClickListener and adapts it: on a tap the dialog is dismissed first and the
 * listener is called after that, so callers never touch DialogInterface. create passes the built
 * AlertDialog to the private constructor. The returned MsgDialog offers show and dismiss plus
 * chainable cancel settings.
 */
package com.garvoza.client.lib.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * 弹窗综合信息
 */
public class MsgDialog {
    private final AlertDialog dialog;

    /**
     * Only Builder.create calls this, passing the dialog it has just built.
     */
    private MsgDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Showing an already visible dialog is skipped, so calling show twice has no effect.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns this so settings can follow create in one chain, e.g.
     * builder.create().setCanceledOnTouchOutside(false).show().
     */
    public MsgDialog setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }

        return this;
    }

    /**
     * With false the back key no longer closes the dialog either, not only touches outside it.
     */
    public MsgDialog setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }

        return this;
    }


    /**
     * Takes no arguments because the adapter in the Builder has already dismissed the dialog when
     * this runs.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Wraps an AlertDialog.Builder created with the context's default dialog theme; no custom
     * style is passed, unlike the other dialogs here.
     */
    public static class Builder {
        private AlertDialog.Builder builder;

        public Builder(@NonNull Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(@Nullable CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(@Nullable CharSequence msg) {
            builder.setMessage(msg);
            return this;
        }

        public Builder setMessage(@StringRes int msg) {
            builder.setMessage(msg);
            return this;
        }

        /**
         * A null listener makes the call return at once, so no positive button is registered even
         * if text is given.
         */
        public Builder setPositiveButton(@Nullable CharSequence text, @Nullable final OnClickListener listener) {
            if (listener == null) {
                return this;
            }

            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog is dismissed before the caller's listener runs, so anything the
                    // listener opens appears after this dialog is gone.
                    dialogInterface.dismiss();
                    listener.onClick();
                }
            });

            return this;
        }

        /**
         * Same as the CharSequence version, but the label comes from a string resource; a null
         * listener again adds nothing.
         */
        public Builder setPositiveButton(@StringRes int textId, @Nullable final OnClickListener listener) {
            if (listener == null) {
                return this;
            }

            builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    listener.onClick();
                }
            });

            return this;
        }

        /**
         * The negative button follows the same rule: no listener means no button, otherwise
         * dismiss and then call back.
         */
        public Builder setNegativeButton(@Nullable CharSequence text, @Nullable final OnClickListener listener) {
            if (listener == null) {
                return this;
            }

            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    listener.onClick();
                }
            });

            return this;
        }

        /**
         * Resource-label variant of the negative button, with the same skip on a null listener.
         */
        public Builder setNegativeButton(@StringRes int textId, @Nullable final OnClickListener listener) {
            if (listener == null) {
                return this;
            }

            builder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    listener.onClick();
                }
            });

            return this;
        }

        /**
         * The neutral button also adds nothing when the listener is null and dismisses before
         * calling back.
         */
        public Builder setNeutralButton(@StringRes int textId, @Nullable final OnClickListener listener) {
            if (listener == null) {
                return this;
            }

            builder.setNeutralButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onClick();
                }
            });

            return this;
        }

        /**
         * Text-label variant of the neutral button, otherwise identical to the resource version.
         */
        public Builder setNeutralButton(@Nullable CharSequence text, @Nullable final OnClickListener listener) {
            if (listener == null) {
                return this;
            }

            builder.setNeutralButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onClick();
                }
            });

            return this;
        }

        /**
         * Each call builds a new AlertDialog from the current settings, so one Builder can produce
         * several independent MsgDialogs.
         */
        public MsgDialog create() {
            return new MsgDialog(builder.create());
        }

    }
}
