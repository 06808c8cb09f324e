/*
 * Grid adapter that shows each SkinBean as an image loaded from its file path. The base adapter
 * holds the data list, the context and the inflater. This class supplies the item layout and
 * inflates one ViewHolder per item view. On each bind, it asks ImageLoaderWrapper to load the skin
 * file into that holder's ImageView.
 */
package sander.setting.ime;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.ime.skin.SkinBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import java.io.File;

public class HistorySkinListAdapter extends BaseRecyclerViewAdapter<SkinBean,HistorySkinListAdapter.ViewHolder> {

    public HistorySkinListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_history_skin_setting;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj=context;
        // The image source is the local file at the bound skin's path; the context passed as obj
        // is the one given to the constructor.
        options.file=new File(data.get(position).path);
        options.iv=holder.ivPhotoItem;
        ImageLoaderWrapper.load(options);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(),parent,false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @ViewBind.Bind(id = R.id.ivPhotoItem)
         public ImageView ivPhotoItem;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills annotated fields such as ivPhotoItem from the item view; without this call,
            // ivPhotoItem stays null.
            ViewBind.bind(this,itemView);
        }
    }
}
