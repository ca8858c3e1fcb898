// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the map of a
// MapView. It keeps the centre and zoom that the app sets; as nothing is drawn, overlays, the
// location layer and info windows are not kept, and no touch, status or marker event comes.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

public class BaiduMap {

    private MapStatus status = new MapStatus(null, 12);

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                Float.isNaN(update.zoom) ? status.zoom : update.zoom);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options instanceof MarkerOptions ? new Marker() : new Overlay();
    }

    public void clear() {
    }

    public void showInfoWindow(InfoWindow infoWindow) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }
}
