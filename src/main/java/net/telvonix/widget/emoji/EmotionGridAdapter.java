/*
 * Backs one grid page of emoji. Each cell is an EmotionItemBinding whose image is looked up from
 * the code string at that position, and positions double as item ids.
 */
package net.telvonix.widget.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.telvonix.provider.databinding.EmotionItemBinding;

/**
 * 一页表情：getItem 返回 face[..] 代码，格子显示对应图片
 */
public class EmotionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> faces;

    public EmotionGridAdapter(Context context, List<String> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public String getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound rather than inflated again, so only its image changes for the
        // new position.
        EmotionItemBinding binding = convertView == null
                ? EmotionItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : EmotionItemBinding.bind(convertView);
        // The bitmap comes from EmotionHelper by name and is set on the image view exactly as
        // returned.
        binding.emotionImageView.setImageBitmap(EmotionHelper.getDrawableByName(context, getItem(position)));
        return binding.getRoot();
    }
}
