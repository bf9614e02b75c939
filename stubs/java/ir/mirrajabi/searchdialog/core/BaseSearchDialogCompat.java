// Stand-in for the search-dialog library's BaseSearchDialogCompat (not served): the dialog type
// that a SearchResultListener is handed.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {

    protected BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
