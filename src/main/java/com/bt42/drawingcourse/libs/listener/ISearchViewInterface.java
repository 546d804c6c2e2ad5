/*
 * Declares four search view callbacks; the two query methods receive the query text.
 */
package com.bt42.drawingcourse.libs.listener;

public interface ISearchViewInterface {
    void onClickSearchView();

    void onStartSuggestion(String query);

    void onProcessSearchData(String query);

    void onCloseSearchView();
}
