/*
 * Concrete BaseActivity that adds nothing to the inherited bar styling, up handling and toasts.
 */
package com.github.belsavel.base;

public final class ToolBarActivity extends BaseActivity {
}
