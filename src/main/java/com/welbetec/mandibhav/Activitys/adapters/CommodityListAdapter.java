/*
 * Builds one list row per commodity price: a Picasso-loaded icon, the commodity and variety names,
 * min and max prices scaled to the quantity stored in PrefsManager, labels for the en, hi and gu
 * language ids, the arrival date, and share and search buttons. getView reads PrefsManager on
 * every call, so rows drawn after the stored quantity changes use the new scale. Each price string
 * is divided by 100, multiplied by the quantity and passed through roundToTwoDecimals. The click
 * handlers capture the row's own model and price views.
 */
package com.welbetec.mandibhav.Activitys.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.welbetec.mandibhav.Activitys.SearchCommodityActivity;
import com.welbetec.mandibhav.Activitys.models.CommodityPrice;
import com.welbetec.mandibhav.Activitys.utils.PrefsManager;
import com.welbetec.mandibhav.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CommodityListAdapter extends BaseAdapter {

    /**
     * items and displayedItems both refer to the list passed to the constructor, so getCount and
     * getView follow whatever that caller's list holds at draw time.
     */
    ArrayList<CommodityPrice> items;
    ArrayList<CommodityPrice> displayedItems;
    Context context;
    LayoutInflater inflater;

    private MediaController mediacontroller;
    private Uri uri;
    private int position;
    /**
     * Read again for every row, so quantity and language changes show up the next time a row is
     * drawn.
     */
    private PrefsManager shared;

    public CommodityListAdapter(Context context, ArrayList<CommodityPrice> items) {
        this.context = context;
        shared = new PrefsManager(this.context);
        this.items = items;
        this.displayedItems = items;
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.comodity_list_items, parent, false);
        this.position = position;
        final CommodityPrice model = displayedItems.get(position);

        ImageView icon = itemView.findViewById(R.id.img_icon);
        Picasso.get().load(model.getImage()).into(icon);

        TextView commodityName = itemView.findViewById(R.id.txt_commodity_name);
        commodityName.setText(model.getCommodityName());
        commodityName.setSelected(true);

        TextView varietyName = itemView.findViewById(R.id.txt_varietyName);
        // The variety falls back to the English variety when it is empty or the literal text
        // "null".
        if (model.getVarietyName().matches("") || model.getVarietyName().matches("null")){
            varietyName.setText(model.getEnVarietyName());
        } else {
            varietyName.setText(model.getVarietyName());
        }

        final TextView minprice = itemView.findViewById(R.id.txt_min_price);
        // A price that is not numeric, including an empty string, makes parseDouble throw; the
        // catch leaves this text as inflated and the max price below is still handled.
        try {
            if (shared.getKgPrice() != 0 && model.getMinPrice() != null){
            // Example: min price "2500" with a stored quantity of 5 gives 2500 / 100 = 25.0, then
            // 25.0 × 5 = 125.0, shown as "125.0/5 Kg" for en.
            Double price = roundToTwoDecimals(Double.valueOf(Double.parseDouble(model.getMinPrice()) / 100) * shared.getKgPrice());
            if (shared.getLanguageId().matches("en")) {
                minprice.setText("\u20B9 " + price + "/" + shared.getKgPrice() +  " Kg");
            } else if (shared.getLanguageId().matches("hi")) {
                minprice.setText("\u20B9 " + price + "/" + shared.getKgPrice() + "\u0915\u093f\u0932\u094b");
            } else if (shared.getLanguageId().matches("gu")) {
                minprice.setText("\u20B9 " + price + "/" + shared.getKgPrice() + "\u0a95\u0abf\u0ab2\u0acb");
            }
            } else if (model.getMinPrice() != null) {
                // Without a chosen quantity the price is shown per 20 Kg; without a price, nothing
                Double price = roundToTwoDecimals(Double.valueOf(Double.parseDouble(model.getMinPrice()) / 100) * 20.0);
                if (shared.getLanguageId().matches("en")) {
                    minprice.setText("\u20B9 " + price + "/20 Kg");
                } else if (shared.getLanguageId().matches("hi")) {
                    minprice.setText("\u20B9 " + price + "/20\u0915\u093f\u0932\u094b");
                } else if (shared.getLanguageId().matches("gu")) {
                    minprice.setText("\u20B9 " + price + "/20\u0a95\u0abf\u0ab2\u0acb");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final TextView maxPrice = itemView.findViewById(R.id.txt_max_price);
        try {
            // Same scaling as the min price, with the same fallback to 20 Kg when no quantity is
            // stored.
            if (shared.getKgPrice() != 0 && model.getMaxPrice() != null){
            Double price = roundToTwoDecimals(Double.valueOf(Double.parseDouble(model.getMaxPrice()) / 100) * shared.getKgPrice());
            if (shared.getLanguageId().matches("en")) {
                maxPrice.setText("\u20B9 " + price + "/" + shared.getKgPrice() + " Kg");
            } else if (shared.getLanguageId().matches("hi")) {
                maxPrice.setText("\u20B9 " + price + "/" + shared.getKgPrice() + "\u0915\u093f\u0932\u094b");
            } else if (shared.getLanguageId().matches("gu")) {
                maxPrice.setText("\u20B9 " + price + "/" + shared.getKgPrice() + "\u0a95\u0abf\u0ab2\u0acb");
            }
            } else if (model.getMaxPrice() != null) {
                Double price = roundToTwoDecimals(Double.valueOf(Double.parseDouble(model.getMaxPrice()) / 100) * 20.0);
                if (shared.getLanguageId().matches("en")) {
                    maxPrice.setText("\u20B9 " + price + "/20 Kg");
                } else if (shared.getLanguageId().matches("hi")) {
                    maxPrice.setText("\u20B9 " + price + "/20\u0915\u093f\u0932\u094b");
                } else if (shared.getLanguageId().matches("gu")) {
                    maxPrice.setText("\u20B9 " + price + "/20\u0a95\u0abf\u0ab2\u0acb");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        TextView minLable = itemView.findViewById(R.id.txt_mimimum);
        TextView maxLable = itemView.findViewById(R.id.txt_maximum);

        // The labels follow the same language ids as the price texts.
        if (shared.getLanguageId().matches("en")){
            minLable.setText("Minimum Price");
            maxLable.setText("Maximum Price");
        } else if (shared.getLanguageId().matches("hi")){
            minLable.setText("न्यूनतम मूल्य");
            maxLable.setText("अधिकतम मूल्य");
        } else if (shared.getLanguageId().matches("gu")){
            minLable.setText("ન્યૂનતમ ભાવ");
            maxLable.setText("મહત્તમ ભાવ");
        }

        TextView date = itemView.findViewById(R.id.txt_date);
        date.setText(model.getArrivalDate());

        ImageView share = itemView.findViewById(R.id.sharemarketvalue);
        // The shared text reads the price TextViews rather than recomputing, so it carries the
        // same quantity and unit as the row on screen, or the inflated text if parsing failed.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name) + "\n\n" +
                            "Market Name:- " + shared.getMarketName() + "\nCommodity Name:- " +
                            model.getCommodityName() + "\nMaximum Price:- " + maxPrice.getText().toString() +
                            "\nMinimum Price:- " + minprice.getText().toString() +
                            "\n\n" + "\n" + " https://play.google.com/store/apps/details?id=com.welbetec.mandibhav");
                    context.startActivity(Intent.createChooser(shareIntent, "Share App"));
                } catch (Exception e) {
                }
            }
        });

        ImageView searchGoogle = itemView.findViewById(R.id.searchGoogle);
        // Opens SearchCommodityActivity with a search link made by appending the commodity name to
        // the query URL, plus the name itself.
        searchGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = model.getCommodityName();
                String link = "http://www.google.com/#q=" + name;
                Intent intent = new Intent(context, SearchCommodityActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("name", name);
                context.startActivity(intent);
            }
        });
        return itemView;
    }

    /**
     * DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros. For example,
     * 33.3333 becomes 33.33 and 12.50 becomes 12.5. English symbols keep the text parseable in
     * locales with a decimal comma.
     */
    double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        return Double.valueOf(twoDForm.format(d));
    }

}
