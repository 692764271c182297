/*
 * Supplies one coloured row per sub-question, each offering up to four options from a list shared
 * by every row. getView gives each tile the sub-question and option as tags, plus a click handler
 * that saves the pick and redraws the images. It also attaches one touch listener that keeps the
 * list's parent from intercepting presses. Option images are looked up by resource name. A single
 * failed lookup turns images off for the whole adapter, after which rows show labels only.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class MultipleQuestionListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    List<OrderStatusSubQuestion> questions;
    List<OrderStatusQuestionOption> options;
    MultipleQuestionListAdapter$OnQuestionAnsweredListener answeredListener;
    /**
     * Starts true and is only ever set false, by resolveDrawable; once it is false, no image
     * lookups run again.
     */
    boolean drawablesAvailable = true;
    /**
     * Row backgrounds cycle through these five colours by position.
     */
    int[] questionColors = {R.color.question_color1, R.color.question_color2, R.color.question_color3,
            R.color.question_color4, R.color.question_color5};

    /**
     * Made once, with the first parent passed to getView, and reused for every tile.
     */
    View.OnTouchListener optionTouchListener = null;
    /**
     * Overwritten for each row; each row's tiles keep the handler built for that row.
     */
    View.OnClickListener optionClickListener = null;

    public MultipleQuestionListAdapter(Activity activity, List<OrderStatusSubQuestion> questions,
                                       List<OrderStatusQuestionOption> options,
                                       MultipleQuestionListAdapter$OnQuestionAnsweredListener answeredListener) {
        this.activity = activity;
        this.questions = questions;
        this.options = options;
        this.answeredListener = answeredListener;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int location) {
        return questions.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call; convertView is not used, so each row gets a new
        // holder.
        View convertView1 = inflater.inflate(R.layout.order_question_single_item, null);

        if(optionTouchListener == null) {
            optionTouchListener = new MultipleQuestionListAdapter$1(this, parent);
        }

        MultipleQuestionListAdapter$QuestionViewHolder holder =
                new MultipleQuestionListAdapter$QuestionViewHolder(this, convertView1);

        final OrderStatusSubQuestion subQuestion = questions.get(position);
        final String selectedAnswer = subQuestion.getOptionId();

        // Position modulo 5 picks the colour; for example, position 7 uses index 2,
        // question_color3.
        holder.itemLayout.setBackgroundColor(activity.getResources()
                .getColor(questionColors[(position % 5)]));

        // The first row gets 50 dp above and 5 dp below, and the last row the reverse. At density
        // 2.0 that is 100 and 10 pixels, truncated by the int cast. A single row takes only the
        // first-row margins.
        if(position == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            params.setMargins(0, (int)(50f * GlobalApplication.density), 0, (int)(5f * GlobalApplication.density));
            holder.itemLayout.setLayoutParams(params);
        } else if(position == questions.size() -1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            params.setMargins(0, (int)(5f * GlobalApplication.density), 0, (int)(50f * GlobalApplication.density));
            holder.itemLayout.setLayoutParams(params);
        }

        holder.questionText.setText(subQuestion.getName());

        optionClickListener = new MultipleQuestionListAdapter$2(this, holder);

        // Only j from 0 to 3 maps to a slot. Options past the fourth are never shown, and slots
        // past options.size() keep their inflated state.
        for(int j=0; j<options.size(); j++) {

            if(j==0) {
                holder.option1Text.setText(options.get(j).getOptionImageUrl());
                if(drawablesAvailable) {

                    // The stored answer decides which option gets its _selected image.
                    holder.option1Image.setImageResource(getOptionDrawable(j, selectedAnswer));
                }

                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Layout.setTag(R.string.sub_question_key, subQuestion);
                holder.option1Layout.setTag(R.string.option_key, options.get(j));
                holder.option1Layout.setOnClickListener(optionClickListener);
                holder.option1Layout.setOnTouchListener(optionTouchListener);

            }

            if(j==1) {
                holder.option2Text.setText(options.get(j).getOptionImageUrl());
                if(drawablesAvailable) {

                    holder.option2Image.setImageResource(getOptionDrawable(j, selectedAnswer));
                }

                holder.option2Layout.setTag(R.string.sub_question_key, subQuestion);
                holder.option2Layout.setTag(R.string.option_key, options.get(j));
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Layout.setOnClickListener(optionClickListener);
                holder.option2Layout.setOnTouchListener(optionTouchListener);

            }

            if(j==2) {
                holder.option3Text.setText(options.get(j).getOptionImageUrl());
                if(drawablesAvailable) {

                    holder.option3Image.setImageResource(getOptionDrawable(j, selectedAnswer));
                }

                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Layout.setTag(R.string.sub_question_key, subQuestion);
                holder.option3Layout.setTag(R.string.option_key, options.get(j));
                holder.option3Layout.setOnClickListener(optionClickListener);
                holder.option3Layout.setOnTouchListener(optionTouchListener);

            }

            if(j==3) {
                holder.option4Text.setText(options.get(j).getOptionImageUrl());
                if(drawablesAvailable) {

                    holder.option4Image.setImageResource(getOptionDrawable(j, selectedAnswer));
                }
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Layout.setTag(R.string.sub_question_key, subQuestion);
                holder.option4Layout.setTag(R.string.option_key, options.get(j));
                holder.option4Layout.setOnClickListener(optionClickListener);
                holder.option4Layout.setOnTouchListener(optionTouchListener);

            }
        }

        // Checked after the loop, so a lookup that failed midway still hides all four images in
        // this row.
        if(!drawablesAvailable) {
            holder.option1Image.setVisibility(View.GONE);
            holder.option2Image.setVisibility(View.GONE);
            holder.option3Image.setVisibility(View.GONE);
            holder.option4Image.setVisibility(View.GONE);
        }



        return convertView1;
    }


    /**
     * Returns the option's image id, using the _selected names when that option's mood equals
     * selectedAnswer; a null answer keeps the plain image. With value name v and text name t, it
     * tries v then t, or v_selected then t_selected.
     */
    public int getOptionDrawable(int index, String selectedAnswer) {
        int baseDrawableId, drawableId;

        baseDrawableId = resolveDrawable(options.get(index).getOptionValueLower(),
                options.get(index).getOptionTextLower());

        // The plain id is kept unless the selected lookup runs. If both selected names are
        // missing, the result is 0 and drawables are switched off.
        drawableId = baseDrawableId;
        if(drawablesAvailable) {
            if(options.get(index).getOptionMood().equals(selectedAnswer)) {

                drawableId = resolveDrawable(options.get(index).getOptionValueLower() + "_selected",
                        options.get(index).getOptionTextLower() + "_selected");

            }
        }

        return drawableId;
    }

    // looks up a drawable by the first name, then the second; turns drawables off when neither exists
    int resolveDrawable(String value, String text) {

        // Stays 0, with no lookup, when drawables are already off.
        int drawableId = 0;

        if(drawablesAvailable) {
            // getIdentifier returns 0 when no drawable of that name exists in the app package.
            drawableId = activity.getResources().getIdentifier(value, "drawable", activity.getPackageName());
            if (drawableId == 0) {
                drawableId = activity.getResources().getIdentifier(text, "drawable", activity.getPackageName());
                if (drawableId == 0) {
                    drawablesAvailable = false;
                }
            }
        }
        return drawableId;
    }

    /**
     * Rows are disabled, so the list treats them as non-selectable and input goes to the option
     * tiles.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
