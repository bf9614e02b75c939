// Stand-in for the search-dialog library's Searchable (not served): an item the dialog lists by title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
