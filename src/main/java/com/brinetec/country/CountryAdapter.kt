/*
 * Backs the country RecyclerView with two sections: a header at position 0, the recently used
 * entries, a second header, then the main list. getItemViewType, getItemCount and onBindViewHolder
 * all compute positions from this layout, so a change to one must be matched in the others. A row
 * tap moves the check to the tapped entry through lastSelectedDetail and then calls end.
 */
package com.brinetec.country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinetec.R
import com.brinetec.model.Detail

class CountryAdapter(
    val context: Context,
    val end: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by the activity on load and by each filter pass.
     */
    var countries: ArrayList<Detail>? = null
    var recentlyUsed: ArrayList<Detail>? = null
    /**
     * The entry checked by the last row tap; it starts out null.
     */
    var lastSelectedDetail: Detail? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            RecentlyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false))
        }else{
            MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_languge, parent, false)
            )
        }
    }

    // section headers sit at position 0 and right after the recently used entries
    override fun getItemViewType(position: Int): Int {
        // With 2 recent entries the headers sit at positions 0 and 3.
        return  if(position==0 || position==(recentlyUsed?.size?:0)+1){
            0
        }else{
            1
        }
    }

    override fun getItemCount(): Int {

        // Two headers plus both lists; 2 recent entries and 10 countries give 14 items.
        return (countries?.size ?: 0) + 2 +  (recentlyUsed?.size ?: 0)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val context = holder.itemView.context

            // With 2 recent entries, positions 1 and 2 map to recentlyUsed[0] and recentlyUsed[1],
            // and position 4 maps to countries[0].
            val tempcountry =  if((position < (recentlyUsed?.size ?: 0)+1)){
                recentlyUsed!![position-1]
            }else{
                countries!![position-2-(recentlyUsed?.size ?: 0)]
            }

            // The flag is looked up by drawable name built from fileName with each capital H
            // lowercased; getIdentifier returns 0 when no drawable has that name.
            holder.itemView.findViewById<ImageView>(R.id.image).setImageResource(
                context.resources.getIdentifier(
                    tempcountry.fileName?.replace("H", "h").toString()
                    , "drawable", context.packageName
                )
            )
            holder.itemView.findViewById<TextView>(R.id.name).text = tempcountry.name
            holder.itemView.findViewById<View>(R.id.check).visibility = if (tempcountry.isSelected.not()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            holder.itemView.setOnClickListener {
                // Unchecks the previous pick so that taps made in this adapter leave one entry
                // checked.
                lastSelectedDetail?.isSelected=false
                tempcountry.isSelected = true
                lastSelectedDetail = tempcountry
                end()
            }
        } else if (holder is RecentlyViewHolder) {
            // The header at position 0 shows the recently used title, and the other header shows
            // the label for the full list.
            holder.itemView.findViewById<TextView>(R.id.recently_title).text=context.getString(if(position==0)R.string.recently else R.string.all_languges)
        }
    }



    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class RecentlyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
