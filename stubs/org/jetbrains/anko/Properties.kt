// Stand-in for the Anko library (org.jetbrains.anko), which no registry serves: the view
// properties the app sets. Like Anko's, they have no usable getter.
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException()
    set(color) = setBackgroundColor(color)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException()
    set(colorId) = setTextColor(resources.getColor(colorId))
