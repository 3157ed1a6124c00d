/*
 * Shows one card per city's current weather in a RecyclerView, working directly on the list the
 * caller passes in, so every add, replace, move or removal here also changes the caller's list.
 * onBindViewHolder fills a card and installs a per-bind click listener on its holder. Tapping the
 * city name opens DayWiseActivity, and only with a network connection. Tapping the refresh icon
 * starts an endless spin and hands the request to the outside listener. Swiping a card away
 * deletes it from the database and offers UNDO through a Snackbar, which puts it back in the list
 * and the database; drag moves only reorder the list.
 */
package com.solsatra.weather.forecast.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.DayWiseActivity;
import com.solsatra.weather.forecast.free.R;
import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.constant.ICON;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;
import com.solsatra.weather.forecast.free.listener.ItemTouchHelperAdapter;
import com.solsatra.weather.forecast.free.listener.OnCustomClickListener;
import com.solsatra.weather.forecast.free.views.CustomDigitalClock;
import com.solsatra.weather.forecast.free.views.ImageViewAnim;

import java.util.ArrayList;
import java.util.Locale;

public class CityWeatherAdapter extends RecyclerView.Adapter<CityWeatherAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * The constructor stores this reference without copying, and getItemCount reads its size
     * unguarded, so it must not be null.
     */
    private ArrayList<OneDayForecast> weatherInfo;
    private Context mContext;
    private SwipeRefreshLayout swipeLayout;
    /**
     * removedData and removedPos hold only the most recent dismissal; each onItemDismiss
     * overwrites both, and restoreDelete reads whatever they hold when UNDO is tapped.
     */
    OneDayForecast removedData;
    int removedPos;

    /**
     * Gets the refresh request after this adapter has started the spin, along with the spinning
     * ImageView.
     */
    private OnCustomClickListener onLocationRefreshListener;

    public CityWeatherAdapter(Context mContext, ArrayList<OneDayForecast> weatherInfo, SwipeRefreshLayout swipeLayout, OnCustomClickListener onLocationRefreshListener) {
        this.weatherInfo = weatherInfo;
        this.mContext = mContext;
        this.swipeLayout = swipeLayout;
        this.onLocationRefreshListener = onLocationRefreshListener;
    }

    @Override
    public CityWeatherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list without attaching, so the item root's layout params in XML
        // apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_city_weather, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CityWeatherAdapter.ViewHolder viewHolder, int i) {
        // Every field is rewritten on each bind, because holders are recycled between rows.
        final OneDayForecast weather = weatherInfo.get(i);
        String timeZone = weather.getTimeZone();
        viewHolder.txtCity.setText(weather.getCityName());
        viewHolder.txtDesc.setText(weather.getDescription().toUpperCase(Locale.getDefault()));
        viewHolder.txtSunRise.setText(CONSTANTS.GET_TIME(weather.getSunrise(), timeZone));
        viewHolder.txtHumidity.setText(weather.getHumidity());
        viewHolder.txtSunSet.setText(CONSTANTS.GET_TIME(weather.getSunset(), timeZone));
        viewHolder.txtPressure.setText(weather.getPressure());
        viewHolder.txtTemp.setText(CONSTANTS.GET_TEMP(weather.getTemprature()));
        viewHolder.txtTempMax.setText(CONSTANTS.GET_TEMP(weather.getMaxTemp()));
        viewHolder.txtTempMin.setText(CONSTANTS.GET_TEMP(weather.getMinTemp()));

        // Without a zone the clock is hidden, not cleared; a recycled holder shows it again for a
        // city that has a zone.
        if (timeZone != null) {
            viewHolder.txtTime.setTimeZone(timeZone);
            viewHolder.txtTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtTime.setVisibility(View.INVISIBLE);
        }

        String icon = weather.getImgWeatherIcon();
        viewHolder.imgWeatherIcon.AddAnimation(ICON.GET_ANIMATION_ICON(icon));
        // getDate must be a numeric string: it is parsed as a long for the "last updated" text
        // here, and passed as text to GET_DATE on the next line.
        viewHolder.txtLastUpdate.setText(CONSTANTS.GET_TIME_DIFFERENCE(mContext, Long.parseLong(weather.getDate())));
        viewHolder.txtDate.setText(CONSTANTS.GET_DATE(weather.getDate(), timeZone));

        // The day background is picked when the icon string contains the letter d anywhere; any
        // other icon keeps list_item_bg.
        int color = R.drawable.list_item_bg;
        if (icon.contains("d")) {
            color = R.drawable.list_item_bg_day;
        }
        viewHolder.layout_item_daynight.setBackgroundResource(color);

        // Non-location cards use GONE, so the indicator takes no space, unlike the clock's
        // INVISIBLE.
        if (weather.IsCurrentLocation()) {
            viewHolder.txtLocation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtLocation.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and replaces the holder's previous one, so a recycled
        // holder acts for the item it now shows.
        viewHolder.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void OnRefreshLocation(int position, OneDayForecast weatherInfo, ImageView imageView) {
                super.OnRefreshLocation(position, weatherInfo, imageView);
                Animation rotationAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                rotationAnim.setRepeatCount(Animation.INFINITE);
                viewHolder.btnRefresh.startAnimation(rotationAnim);
                onLocationRefreshListener.OnRefreshLocation(position, weather, viewHolder.btnRefresh);
            }

            @Override
            public void OnClick(View view, int position) {
                super.OnClick(view, position);
                if (!CONSTANTS.IS_NETWORK_CONNECTED(mContext, false))
                    return;

                // DayWiseActivity receives the city id, the current, high and low temperatures,
                // the description and the icon code as extras under these keys.
                Intent intent = new Intent(mContext, DayWiseActivity.class);
                intent.putExtra("cityID", weatherInfo.get(position).getId());
                intent.putExtra("temp", weatherInfo.get(position).getTemprature());
                intent.putExtra("tempUp", weatherInfo.get(position).getMaxTemp());
                intent.putExtra("tempDown", weatherInfo.get(position).getMinTemp());
                intent.putExtra("desc", weatherInfo.get(position).getDescription());
                intent.putExtra("icon", weatherInfo.get(position).getImgWeatherIcon());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return weatherInfo.size();
    }

    /**
     * Matches cities by getId with equals. A match is replaced in place at the same index and
     * reported as a change. A new city goes just below the first card, or at 0 if the list is
     * empty. Example: [A, B] plus new C gives [A, C, B] and notifyItemInserted(1), while B' with
     * B's id gives [A, B'] and notifyItemChanged(1).
     */
    public void addCity(final OneDayForecast weather) {
        if (weatherInfo == null || weather == null) return;
        Boolean isExistPos = false;
        int pos = -1;

        for (int i = 0; i < weatherInfo.size(); i++) {
            if (weatherInfo.get(i).getId().equals(weather.getId())) {
                isExistPos = true;
                pos = i;
                // Removing and then adding at the same index replaces the entry without shifting
                // the others.
                weatherInfo.remove(i);
                weatherInfo.add(pos, weather);
                break;
            }
        }

        if (!isExistPos) {
            if (weatherInfo.size() == 0) {
                weatherInfo.add(0, weather);
                notifyItemInserted(0);
            } else {
                weatherInfo.add(1, weather);
                notifyItemInserted(1);
            }
        }

        // pos stays -1 unless a match was found, so only replacements send a change notification.
        if (pos != -1)
            notifyItemChanged(pos);
    }


    /**
     * An empty incoming list is ignored, so the current cards stay. Otherwise the held list's
     * contents are swapped for the new ones and the whole list is redrawn.
     */
    public void updateCities(ArrayList<OneDayForecast> weatherInfo) {
        if (this.weatherInfo == null || weatherInfo == null) return;
        if (weatherInfo.size() > 0) {
            this.weatherInfo.clear();
            this.weatherInfo.addAll(weatherInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemDismiss(int position) {
        removedData = weatherInfo.get(position);
        removedPos = position;
        weatherInfo.remove(position);
        DBHelper.DeleteWeather(mContext, removedData);
        notifyItemRemoved(position);
        showUndo();
    }

    private void restoreDelete() {
        // Reinserts at the index the item had when it was dismissed.
        weatherInfo.add(removedPos, removedData);
        DBHelper.insertWeather(mContext, removedData);
        notifyItemInserted(removedPos);
    }

    private void showUndo() {
        // The Snackbar is anchored to swipeLayout and stays up for LENGTH_LONG, which is how long
        // UNDO can be tapped.
        Snackbar.make(swipeLayout, removedData.getCityName() + " removed", Snackbar.LENGTH_LONG).setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "restored" message is built before restoreDelete and shown after it; both
                // read the same removedData.
                Snackbar sb = Snackbar.make(swipeLayout, removedData.getCityName() + " restored!", Snackbar.LENGTH_SHORT);
                restoreDelete();
                sb.show();
            }
        }).setActionTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark)).show();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove then insert shifts the items in between. Example: moving 0 to 2 in [A, B, C]
        // gives [B, C] and then [B, C, A]. The new order is not written to the database here.
        OneDayForecast prev = weatherInfo.remove(fromPosition);
        weatherInfo.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Looks up each child view once per inflated card. The two click handlers call through
     * itemClickListener, which onBindViewHolder sets on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageViewAnim imgWeatherIcon;
        public TextView txtCity, txtDate, txtTempMax, txtTempMin, txtDesc, txtPressure,
                txtSunRise, txtSunSet, txtHumidity, txtVisibility;
        public CustomDigitalClock txtTime;
        private TextView txtLocation, txtLastUpdate;
        public TextView txtTemp;
        public RelativeLayout layout_item_daynight;
        private ImageView btnRefresh;
        private OnCustomClickListener itemClickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            imgWeatherIcon = (ImageViewAnim) itemView.findViewById(R.id.img_weather_icon);
            layout_item_daynight = (RelativeLayout) itemView.findViewById(R.id.layout_item_daynight);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_location);
            txtTemp = (TextView) itemView.findViewById(R.id.txt_degree);
            txtTime = (CustomDigitalClock) itemView.findViewById(R.id.txt_time);
            txtDesc = (TextView) itemView.findViewById(R.id.txt_weather_desc);
            txtTempMin = (TextView) itemView.findViewById(R.id.txt_min_temp);
            txtTempMax = (TextView) itemView.findViewById(R.id.txt_max_temp);
            txtCity = (TextView) itemView.findViewById(R.id.txt_city);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            txtSunRise = (TextView) itemView.findViewById(R.id.txt_sunrise_value);
            txtSunSet = (TextView) itemView.findViewById(R.id.txt_sunset_value);
            txtHumidity = (TextView) itemView.findViewById(R.id.txt_humidity_value);
            txtPressure = (TextView) itemView.findViewById(R.id.txt_pressure_value);
            txtLastUpdate = (TextView) itemView.findViewById(R.id.txt_last_update_value);
            btnRefresh = (ImageView) itemView.findViewById(R.id.img_refresh);

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null for the forecast; the listener set in onBindViewHolder supplies
                    // the bound item.
                    itemClickListener.OnRefreshLocation(getPosition(), null, btnRefresh);
                }
            });

            txtCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.OnClick(v, getPosition());
                }
            });

        }


        public void setOnClickListener(OnCustomClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }
}
