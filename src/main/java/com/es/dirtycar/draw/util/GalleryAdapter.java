package com.es.dirtycar.draw.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.es.dirtycar.draw.Galeria_Activity;
import com.es.dirtycar.draw.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<File> implements View.OnClickListener {
	
	private Context context;
	private ArrayList<File> files;
	
	public GalleryAdapter(Context context, ArrayList<File> files){
		super(context, R.layout.adapter_gallery,files);
		this.context = context;
		this.files = files;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view;
		if(convertView == null){
			
			view = inflater.inflate(R.layout.adapter_gallery, null);
			
			view.setTag(position);
			view.setOnClickListener(this);
			((Galeria_Activity) context).registerForContextMenu(view);
		}
		else{
			view = convertView;
		}
		
		Picasso.with(context).load(files.get(position)).into(((ContenedorImagenes) view));
		((ContenedorImagenes) view).setContext(context);
		view.setTag(position);

		return view;
	}
	

	@Override
	public void onClick(View v) {
		
		
	}

	

}
