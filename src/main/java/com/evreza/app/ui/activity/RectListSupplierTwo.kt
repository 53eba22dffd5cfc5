/*
 * Each call to invoke() builds and returns a new empty RectF list.
 */
package com.evreza.app.ui.activity

import android.graphics.RectF

object RectListSupplierTwo :Function0<ArrayList<RectF>> by ({ ArrayList() })
