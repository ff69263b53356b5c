/*
 * Lets the user pick a country from a list loaded over HTTP and returns the choice to the caller
 * in a "detail" extra. onCreate wires the adapter, shows a blocking progress HUD and starts the
 * request. onSuccess parses the reply off the main thread, checks the entry named by the
 * "selected" extra, gathers the entries whose fileName is in the stored "last_used" set, and hands
 * both lists to the adapter. Typing in the search box runs RecordFilter against the full list.
 * Tapping a row calls doneClicked, which finishes with RESULT_OK; the done button and the error
 * dialog finish without setting a result.
 */
package com.brinetec.country

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaopiz.kprogresshud.KProgressHUD
import com.brinetec.R
import com.brinetec.http.HttpRequestUtil
import com.brinetec.http.IResponseListener
import com.brinetec.http.ParserUtil
import com.brinetec.model.Detail
import com.brinetec.util.TinyDB
import com.brinetec.util.doAsync

class CountryActivity : AppCompatActivity(), IResponseListener, Filterable {
    /**
     * Full unfiltered list, set by onSuccess and read by RecordFilter; while it is null a search
     * publishes an empty list.
     */
    var countries: ArrayList<Detail>? = null
    /**
     * Created and shown in onCreate before the request starts; onSuccess and onFailure dismiss it.
     */
    lateinit var hud : KProgressHUD
    val recordFilter = RecordFilter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country)
        findViewById<RecyclerView>(R.id.languge).layoutManager = LinearLayoutManager(this)
        // The adapter calls this after every row tap, so picking a row also confirms it.
        findViewById<RecyclerView>(R.id.languge).adapter = CountryAdapter(this) {
           doneClicked()
        }

        hud = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.8f)
            .show()

        // This activity is the listener, so the reply arrives in onSuccess or onFailure below.
        HttpRequestUtil(this, this).getCountries(10001)

        findViewById<EditText>(R.id.search).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Filter runs asynchronously; each keystroke starts a new pass over the full
                    // countries list, not over the rows currently shown.
                    recordFilter.filter(s)
                }
            })
        }

        // Finishes without setResult, so the caller gets no detail extra.
        findViewById<TextView>(R.id.done).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                supportFinishAfterTransition()
            }

        })

    }

    private fun doneClicked() {

        // The adapter sets lastSelectedDetail in the row click handler before it calls end(), so
        // this reads the row just tapped.
        val selectedCountry = findViewById<RecyclerView>(R.id.languge).adapter.let {
            (it as CountryAdapter).lastSelectedDetail
        }

        if(selectedCountry==null){
            showDialog(this,"Opps","Please select any country flag")
        }else{
            // send the selected country back to the caller
            val resultIntent = Intent()
            // This putExtra overload needs Detail to be Parcelable or Serializable.
            resultIntent.putExtra("detail", selectedCountry)
            setResult(Activity.RESULT_OK, resultIntent)
            supportFinishAfterTransition()
        }


    }

    override fun onSuccess(requestCode: Int, data: String?) {
        // Parsing and list building run off the main thread; the adapter's data and every view
        // change below are set on the main thread with runOnUiThread.
        doAsync {
            // A null reply, a failed parse or a missing translation list all lead to an empty list
            // rather than an error.
            val countryResponse = ParserUtil().parseLangugeResponse(data)

            val countries = if(countryResponse!=null) {
                countryResponse.translation?.toArrayList() ?: arrayListOf()
            } else {
                arrayListOf()
            }
            runOnUiThread {
                findViewById<ConstraintLayout>(R.id.content).visibility = View.VISIBLE
            }
            // Stored before the adapter is updated, so a search typed from this point on filters
            // the new data.
            this@CountryActivity.countries = countries

            // Only entries whose fileName equals this extra get the check mark.
            val selectedLanguge = intent.getStringExtra("selected")
            // Membership is tested by fileName, and tempUsed keeps the order of the response
            // rather than the order of the stored set.
            val recentlyUsed = TinyDB(this@CountryActivity).getStringSet("last_used").toMutableSet()
            val tempUsed = ArrayList<Detail>()
            for (detail in countries) {
                if(recentlyUsed.contains(detail.fileName)){
                    tempUsed.add(detail)
                }
                if(detail.fileName==selectedLanguge){
                    detail.isSelected=true
                }
            }

            // Only the reference is read here; its lists are swapped inside runOnUiThread.
            val adapter = findViewById<RecyclerView>(R.id.languge).adapter as CountryAdapter

            runOnUiThread {
                adapter.countries = countries
                adapter.recentlyUsed = tempUsed
                adapter.notifyDataSetChanged()
            }

            // Posted after the list update, so the HUD stays up until the rows are bound.
            runOnUiThread {
                hud.dismiss()
            }
        }
    }

    override fun onFailure(requestCode: Int, errorCode: Int) {
        hud.dismiss()
        // The dialog's OK button finishes the activity, so a failed request closes the screen.
        showDialog(this,"Opps","No connection! Please check your connection settings.")
    }

    override fun getFilter(): Filter {
        return recordFilter
    }

    /**
     * The dialog cannot be cancelled; its only button dismisses it and finishes the activity
     * without a result.
     */
    fun showDialog(activity: Activity, title: String, msg: String) {
        val dialog = Dialog(activity,R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_error)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.findViewById<TextView>(R.id.title).text = title
        dialog.findViewById<TextView>(R.id.description).text = msg
        dialog.findViewById<TextView>(R.id.ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
                supportFinishAfterTransition()

            }
        })
        dialog.show()
    }


    inner class RecordFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = FilterResults()
            val countries = this@CountryActivity.countries

            // An empty query returns the same list object as countries, not a copy.
            if (constraint == null || constraint.length == 0) {
                filteredList.values = countries
                filteredList.count  = countries?.size ?: 0
            }
            else {
                val filteredRecord = ArrayList<Detail>()
                for (anItem in (countries?:arrayListOf())) {
                    // Case-insensitive substring match on name; for example "an" matches both
                    // "Japan" and "ANGOLA".
                    if (anItem.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredRecord.add(anItem)
                    }
                }
                filteredList.values = filteredRecord
                filteredList.count  = filteredRecord.size
            }
            return filteredList
        }

        /**
         * Only the adapter's countries list is replaced; recentlyUsed is left alone, so with 3
         * recent entries and 2 matches the list shows 7 items.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {

            (findViewById<RecyclerView>(R.id.languge).adapter as CountryAdapter).countries =
                results.values as? ArrayList<Detail> ?: arrayListOf()
            runOnUiThread {
                findViewById<RecyclerView>(R.id.languge).adapter?.notifyDataSetChanged()
            }
        }
    }
}
