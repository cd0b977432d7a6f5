/*
 * Grid adapter for eight cells, each pairing a label from categoryContent with an icon from
 * mThumbIds. getView inflates categorycontent only when no recycled view is offered. It caches the
 * two child views in a ViewHolder stored as the view's tag, so later reuse skips findViewById.
 * ScegliIcona.getIcon(position) supplies the index into mThumbIds.
 */
package it.taldetia.gpsrun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it is only meaningful inside the call that set it.
	 */
	private ViewHolder holder;
	private Context context;

	/**
	 * Eight entries, which fixes getCount at 8. Any value from ScegliIcona.getIcon outside 0 to 7
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private Integer[] mThumbIds = { R.drawable.incazzato,
			R.drawable.emo_arrabbiato, R.drawable.emo_perplesso,
			R.drawable.emo_ammicca, R.drawable.emo_piange, R.drawable.spunta,
			R.drawable.question, R.drawable.cartella

	};

	public ImageAdapter(Context c) {
		mInflater = LayoutInflater.from(c);
		context = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	/**
	 * The adapter exposes no item objects or ids, so anything listening for clicks must work from
	 * the position alone.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.categorycontent, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.textViewGiorno);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageViewIcona);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebuilt on every call. Its eight labels line up one-to-one with the positions that
		// getCount allows.
		String[] categoryContent = new String[] {
				context.getString(R.string.lun),
				context.getString(R.string.mart),
				context.getString(R.string.merc),
				context.getString(R.string.gio),
				context.getString(R.string.ven),
				context.getString(R.string.sab),
				context.getString(R.string.dom),
				context.getString(R.string.media)
		};

		holder.icon.setAdjustViewBounds(true);
		holder.icon.setPadding(0, 0, 0, 0);
		holder.title.setText(categoryContent[position]);
		holder.icon.setImageResource(mThumbIds[ScegliIcona.getIcon(position)]);

		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView icon;
	}
}
