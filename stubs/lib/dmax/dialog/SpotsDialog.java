/* Stand-in for dmax SpotsDialog (no registry here serves it): its Builder gives a plain AlertDialog with a message. */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {
    public static class Builder {
        private Context context;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context).setMessage("Loading").setCancelable(cancelable).create();
        }
    }
}
