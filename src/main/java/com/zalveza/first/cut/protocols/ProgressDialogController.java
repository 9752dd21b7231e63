/*
 * Contract for showing and hiding a loading indicator around work.
 */
package com.zalveza.first.cut.protocols;

public interface ProgressDialogController {

    void showLoader();

    void hideLoader();
}
