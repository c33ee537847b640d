/*
 * RecyclerView adapter that shows each configuration's name in a full-width TextView built in
 * code. Clicks go to the single optional listener together with the holder's current position.
 * clearAndAddData swaps the whole list and redraws every row.
 */
package com.eltevo.saaswebview.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltevo.saaswebview.dataInfo.setting.ConfigurationBean

/**
 * 已保存的服务器地址列表
 */
class ChangeConfigAdapter(var data: MutableList<ConfigurationBean.Configuration>) :
    RecyclerView.Adapter<ChangeConfigAdapter.ViewHolder>() {

    /**
     * Null until setItemClickListener is called; clicks are ignored while it is null.
     */
    private var itemClickListener: OnRvItemClickListener? = null

    interface OnRvItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setItemClickListener(listener: OnRvItemClickListener) {
        itemClickListener = listener
    }

    fun clearAndAddData(list: MutableList<ConfigurationBean.Configuration>) {
        // Keeps the caller's list itself rather than a copy, and notifyDataSetChanged rebinds all
        // rows.
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context)
        // Converts 12 dp to pixels; at density 2.0 this is 24 px.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, parent.resources.displayMetrics).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(Color.parseColor("#333333"))
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = data[position].name
        // adapterPosition is read when the click happens, so the index follows later moves; it can
        // be NO_POSITION (-1) while a layout change is pending.
        holder.textView.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = data.size
}
