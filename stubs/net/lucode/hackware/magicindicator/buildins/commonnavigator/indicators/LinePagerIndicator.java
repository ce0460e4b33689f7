// Stand-in for MagicIndicator: a rounded line under the selected title, sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Unlike the library's LinePagerIndicator, this stub has no setColors, offsets or interpolators,
 * so the line keeps one fixed colour and moves linearly, and any mode but MODE_EXACTLY spans the
 * whole title with no wrap-content measuring.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<View> titles;
    private int mode, position;
    private float offset, lineHeight, lineWidth, roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF1A1C21);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onTitlesProvided(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    protected float lineLeft(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() - lineWidth) / 2 : title.getLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.isEmpty()) return;
        View from = titles.get(Math.min(position, titles.size() - 1));
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        float width = mode == MODE_EXACTLY ? lineWidth : from.getWidth() + (to.getWidth() - from.getWidth()) * offset;
        float left = lineLeft(from) + (lineLeft(to) - lineLeft(from)) * offset;
        rect.set(left, getHeight() - lineHeight, left + width, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
