/*
 * Shows one stored Image in a full-size ImageView. The record's id comes from the "imageid"
 * fragment argument, and the record is loaded through the host activity's DAO helper, so the host
 * must be a BaseActivity. Loading waits for the first layout pass, so the image can be requested
 * at the fragment's real size.
 */
package com.lorsalix.apparcaya.components.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.koushikdutta.urlimageviewhelper.ImageDownload;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.data.model.Image;

import java.sql.SQLException;

public class FragmentGaleriaCamara extends Fragment{
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_galeria_camara, container, false);
		ViewTreeObserver observer = rootView.getViewTreeObserver();

		if (observer.isAlive()) {
			// Before layout, getWidth and getHeight return 0, so the query and the image request
			// are put off until the view has been measured.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {

					// the view is laid out once, so its dimensions are known here
					rootView.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					try {
						
						String id = getArguments().getString("imageid");
						
						Image image = (Image) ((BaseActivity) getActivity()).getHelper().getImageDao().queryForId(id);
						ImageView imageview = rootView.findViewById(R.id.activity_galeria_imagen);
						// Divides pixel size by screen density to get dp, for example 1080 px at
						// density 3.0 gives 360.
						ImageDownload.setImageViewDrawable(imageview, image, (int) (rootView.getWidth()/getResources().getDisplayMetrics().density), (int) (rootView.getHeight()/getResources().getDisplayMetrics().density), 0);
						
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}

				}
			});
		}
		return rootView;
	}
}
