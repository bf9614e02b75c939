// Stand-in for the search-dialog library's SearchResultListener (not served): hears the tapped item.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
