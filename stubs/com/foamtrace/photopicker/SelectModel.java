// Stand-in for PhotoPicker's com.foamtrace.photopicker.SelectModel (not served by the registry):
// whether the picker returns one photo or several.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
