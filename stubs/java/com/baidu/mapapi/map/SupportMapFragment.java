/*
 * Stand-in for the Baidu map SDK's SupportMapFragment: a support Fragment whose view is a MapView
 * stand-in (placed by a <fragment> tag, so the view exists right after the layout is inflated).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		return mapView;
	}

	public MapView getMapView() {
		return mapView;
	}
}
