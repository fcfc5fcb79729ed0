/*
 * Lets Room store listing fields that are not plain columns. Title, Content and Excerpt are saved
 * as their rendered text only. ItemExtension, ItemData and string lists are saved as Gson JSON and
 * parsed back. Readers never return null: missing data becomes a default object or an empty list.
 */
package com.melsario.android.room

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.melsario.android.models.churchlisting.Content
import com.melsario.android.models.churchlisting.Excerpt
import com.melsario.android.models.churchlisting.ItemData
import com.melsario.android.models.churchlisting.ItemExtension
import com.melsario.android.models.churchlisting.Title
import java.util.Collections

class Converters {
    // data type convertors
    @TypeConverter
    fun titleToString(title: Title?): String {
        // A null title is stored as empty text, so reading it back gives a Title with empty text
        // rather than null.
        return title?.rendered ?: ""
    }

    @TypeConverter
    fun stringToTitle(s: String?): Title {
        return Title(s ?: "")
    }

    @TypeConverter
    fun contentToString(content: Content?): String {
        return content?.rendered ?: ""
    }

    @TypeConverter
    fun stringToContent(s: String?): Content {
        // Only the text survives storage, and the second argument is always false on read.
        return Content(s ?: "", false)
    }

    @TypeConverter
    fun excerptToString(excerpt: Excerpt?): String {
        return excerpt?.rendered ?: ""
    }

    @TypeConverter
    fun stringToExcerpt(s: String?): Excerpt {
        return Excerpt(s ?: "", false)
    }

    @TypeConverter
    fun itemExtensionToString(itemExtension: ItemExtension?): String? {
        return if (itemExtension != null) Gson().toJson(itemExtension) else null
    }

    @TypeConverter
    fun stringToItemExtension(s: String?): ItemExtension {
        return if (s != null) {
            // Gson can return null, for example for the JSON literal null. That case gets the same
            // default as a null column.
            Gson().fromJson(s, ItemExtension::class.java) ?: ItemExtension("", "", "", "", "", "", "", "")
        } else {
            ItemExtension("", "", "", "", "", "", "", "")
        }
    }

    @TypeConverter
    fun itemDataToString(itemData: ItemData?): String? {
        return if (itemData != null) {
            Gson().toJson(itemData)
        } else {
            null
        }
    }

    @TypeConverter
    fun stringToItemData(s: String?): ItemData {
        return if (s != null) {
            Gson().fromJson(s, ItemData::class.java) ?: ItemData("", "", "", 1.0, "", "", "", "", "", "", "", "", 1.0)
        } else {
            ItemData("", "", "", 1.0, "", "", "", "", "", "", "", "", 1.0)
        }
    }

    @TypeConverter
    fun listToString(array: List<String>?): String? {
        return if (array != null) Gson().toJson(array) else null
    }

    @TypeConverter
    fun stringToList(s: String?): List<String> {
        return if (s != null) {
            // The TypeToken subclass captures the generic List type, so Gson builds a list of
            // strings.
            val listType = object : TypeToken<List<String?>?>() {}.type
            Gson().fromJson(s, listType)
        } else {
            Collections.emptyList()
        }
    }
}
