/*
 * Draws one card per book with its name, description and article count, and opens BookActivity for
 * the tapped book. setData supplies two lists in matching order, because getView reads both at the
 * same position while getCount follows the book list only. Each card's size is derived from the
 * screen width. Dark mode recolours the card, texts and divider lines each time a card is drawn.
 */
package com.mibetor.tlwriting.book;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.data.BookEntity;
import com.mibetor.tlwriting.util.AppUtil;
import com.mibetor.tlwriting.util.DisplayUtils;
import com.mibetor.tlwriting.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends BaseAdapter{

    Activity activity;
    /**
     * Paired by index with articleCounts and replaced as a whole by setData.
     */
    List<BookEntity> books = new ArrayList<>();
    List<Integer> articleCounts = new ArrayList<>();
    public BookAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Does not notify observers, so the grid changes only when the caller triggers a redraw.
     */
    public void setData(List<BookEntity>books ,List<Integer>articleCounts){
        this.books = books;
        this.articleCounts = articleCounts;
    }

    @Override
    public int getCount() {
        // A null book list counts as empty, so no cards are drawn.
        return books ==null?0: books.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertview = activity.getLayoutInflater().inflate(R.layout.item_book,null);
        TextView titleV = convertview.findViewById(R.id.title_book_item);
        CardView contentV = convertview.findViewById(R.id.book_item_content);
        BookEntity entity = books.get(position);
        View line = convertview.findViewById(R.id.book_item_line);
        View line2 = convertview.findViewById(R.id.book_item_line2);
        titleV.setText( entity .getName());
        // Two items per row: half the screen width minus a margin, with a fixed aspect ratio
        int width = DisplayUtils.getScreenWidth()/2-AppUtil.dpToPx(activity,12);
        // Height is the width divided by 0.7, so a width of 350 px gives a height of 500 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, (int) (width/0.7));
        convertview.setLayoutParams(layoutParams);

        TextView desc = convertview .findViewById(R.id.book_desc_item);
        desc.setText(entity.getDesc());

        TextView artNum = convertview .findViewById(R.id.article_num_book_item);
        // Puts the count directly before the localized unit string, for example 5 followed by the
        // unit text.
        artNum.setText( String.format( "%d%s", articleCounts.get(position),activity.getString(R.string.article_unit)));


        contentV.setOnClickListener(bookClickListener);
        // The tag carries the book id, which the shared click listener reads back as a long.
        contentV .setTag(entity.getId());


        // Light-mode colours come from the layout itself, and only dark mode overrides them here.
        if( AppSettings .isDarkMode(activity) ){
            contentV.setCardBackgroundColor(activity .getColor(R.color.darkModeFore) );
            titleV.setTextColor(activity .getColor(R.color.darkModeLightText) );
            desc.setTextColor(activity .getColor(R.color.darkModeLightText) );
            artNum.setTextColor(activity .getColor(R.color.darkModeDarkText) );
            line .setBackgroundColor(activity .getColor(R.color.darkModeDarkText) );
            line2 .setBackgroundColor(activity .getColor(R.color.darkModeDarkText) );
        }



        return convertview;
    }




    /**
     * One listener serves every card. Request code 121 lets the activity recognise the result
     * coming back from BookActivity, and the (long) cast relies on the tag being the boxed id set
     * in getView.
     */
    View .OnClickListener bookClickListener = new View .OnClickListener (){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity ,BookActivity.class);
            intent.putExtra("id",(long)v .getTag());
            activity .startActivityForResult(intent,121);
        }
    };
}
