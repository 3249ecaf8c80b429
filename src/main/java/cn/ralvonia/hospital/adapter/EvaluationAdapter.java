/*
 * RecyclerView adapter for patient reviews: a masked name, a formatted time, the review text, an
 * avatar placeholder chosen by sex, and a five-star rating. Long texts are collapsed to three
 * lines with a toggle. Each holder's global-layout listener checks whether the collapsed text is
 * ellipsized and stores the result on the PatientEvaluate as needShowAll. The toggle flips showAll
 * and rebinds that one row, so both flags live on the model objects and survive view recycling.
 */
package cn.ralvonia.hospital.adapter;

import android.content.res.Resources;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientEvaluate;

import lib.common.image.ImageLoader;
import app.hospital.common.TimeUtils;

import java.util.List;
import java.util.regex.Pattern;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {

    private List<PatientEvaluate> evaluations;

    /**
     * Keeps the first character and, for names of three or more characters, the last, with stars
     * in between: empty gives "*", "ab" gives "a*", "abcd" gives "a**d".
     */
    private String maskName(String name){
        StringBuilder sb = new StringBuilder();
        if(TextUtils.isEmpty(name)){
            sb.append("*");
        }else if(name.length() <= 2){
            sb.append(name.substring(0, 1));
            sb.append("*");
        }else{
            sb.append(name.substring(0, 1));
            sb.append("**");
            sb.append(name.substring(name.length() - 1, name.length()));
        }
        return sb.toString();
    }

    /**
     * Trims first, then requires digits only. Because "[0-9]*" also matches an empty string, a
     * whitespace-only input returns true.
     */
    private boolean isNumeric(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }else{
            str = str.trim();
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * A null argument is ignored. If no list is held yet, the passed list itself is adopted, so
     * later appends add to the caller's list.
     */
    public void appendEvaluations(List<PatientEvaluate> evaluations){
        if(evaluations == null){
            return;
        }
        if(this.evaluations == null){
            this.evaluations = evaluations;
        }else{
            this.evaluations.addAll(evaluations);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PatientEvaluate evaluate = evaluations.get(position);
        holder.tvUserName.setText(maskName(evaluate.getCustomerName()));
        // createTime is a string parsed as a long, so a non-numeric value throws
        // NumberFormatException here.
        holder.tvEvaluateTime.setText(TimeUtils.format(Long.valueOf(evaluate.getCreateTime())));
        holder.tvUserEvaluateWord.setText(evaluate.getContent());
        int default_img;
        // Every sex value other than FEMALE falls through to the male placeholder.
        switch (evaluate.getSex()){
            case FEMALE:
                default_img = R.mipmap.evaluate_w;
                break;
            default:
                default_img = R.mipmap.evaluate_m;
                break;

        }
        // The error image is always the male avatar, whatever default_img is.
        ImageLoader
                .with(holder.itemView.getContext())
                .error(R.mipmap.evaluate_m)
                .placeholder(default_img)
                .fallback(default_img)
                .into(holder.ivUserHeaderImg);

        // needShowAll stays false until the layout listener has measured the text, so a row may
        // first appear without the toggle and gain it after layout.
        if(!evaluate.isNeedShowAll()){
            holder.tvShowAll.setVisibility(View.GONE);
        }else{
            holder.tvShowAll.setVisibility(View.VISIBLE);
            if(evaluate.isShowAll()){
                holder.tvUserEvaluateWord.setMaxLines(Integer.MAX_VALUE);
                holder.tvShowAll.setText(R.string.hide);
            }else{
                // Three lines is the collapsed height the layout listener measures against.
                holder.tvUserEvaluateWord.setMaxLines(3);
                holder.tvShowAll.setText(R.string.all_article);
            }
        }
        Resources resources = holder.starContainer.getResources();
        // Expects at least five ImageView children in starContainer. An empty starNum counts as 0;
        // "3" fills stars 0 to 2 and leaves 3 and 4 empty; a non-numeric value throws.
        for(int i=0;i < 5;i++){
            ImageView star = (ImageView) holder.starContainer.getChildAt(i);
            int num = TextUtils.isEmpty(evaluate.getStarNum()) ? 0 : Integer.valueOf(evaluate.getStarNum());
            if(i < num){
                star.setImageDrawable(resources.getDrawable(R.mipmap.icon_star_fill));
            }else{
                star.setImageDrawable(resources.getDrawable(R.mipmap.icon_star_unfill));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_evaluate_item_layout, parent, false));
    }

    public void setEvaluations(List<PatientEvaluate> evaluations) {
        this.evaluations = evaluations;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return evaluations == null ? 0 : evaluations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivUserHeaderImg)
        public ImageView ivUserHeaderImg;
        @BindView(R.id.tvUserName)
        public TextView tvUserName;
        @BindView(R.id.tvEvaluateTime)
        public TextView tvEvaluateTime;
        @BindView(R.id.tvUserEvaluateWord)
        public TextView tvUserEvaluateWord;
        @BindView(R.id.ll_star_container)
        public LinearLayout starContainer;
        @BindView(R.id.tv_show_all)
        public TextView tvShowAll;

        /**
         * The layout listener is added once per holder and fires on every layout pass of the text
         * view, including after rebinds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvUserEvaluateWord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Expanded text is skipped so needShowAll is not reset to false just because
                    // the full text now fits.
                    if(tvUserEvaluateWord.getMaxLines() == Integer.MAX_VALUE){
                        return;
                    }
                    int pos = getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION){
                        return;
                    }
                    // Ignores a position past the end of the list, which can happen after the data
                    // has changed.
                    if(evaluations.size() - 1 < pos){
                        return;
                    }
                    PatientEvaluate evaluate = evaluations.get(getAdapterPosition());
                    // Skips the check while the view still shows a different review's text, for
                    // example before a recycled holder has been rebound.
                    if(!TextUtils.equals(evaluate.getContent(), tvUserEvaluateWord.getText())){
                        return;
                    }
                    Layout layout = tvUserEvaluateWord.getLayout();
                    int ellipsis = 0;
                    if(layout != null && layout.getLineCount() > 0){
                        ellipsis = layout.getEllipsisCount(layout.getLineCount() > tvUserEvaluateWord.getMaxLines() ? tvUserEvaluateWord.getMaxLines() : layout.getLineCount() - 1);
                    }
                    if(ellipsis > 0){
                        evaluate.setNeedShowAll(true);
                        tvShowAll.setVisibility(View.VISIBLE);
                    }else{
                        evaluate.setNeedShowAll(false);
                        tvShowAll.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Uses the layout position, flips showAll on the model, and notifyItemChanged rebinds only
         * this row, so onBindViewHolder applies the new maxLines and label.
         */
        @OnClick(R.id.tv_show_all)
        public void showAll(){
            int pos = getLayoutPosition();
            PatientEvaluate evaluate = evaluations.get(pos);
            evaluate.switchShowAll();
            notifyItemChanged(pos);
        }
    }

}
