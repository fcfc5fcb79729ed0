/*
 * Loads one church listing by numeric id through a repository built on the app's Room DAO, then
 * spreads its fields across many read-only LiveData values for a details screen to observe. A
 * caller must invoke getChurchListingWithId; until it finds a record, every LiveData here holds no
 * value. Each public property exposes a private MutableLiveData that only the load coroutine
 * writes. Besides copying raw fields, the load derives two visibility flags from whether any
 * schedule day or any link has text. It also turns the listing's filter codes into display labels
 * through a fixed lookup table.
 */
package com.melsario.android.ui.churchdetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsario.android.models.churchlisting.ChurchListing
import com.melsario.android.repos.repositories.ChurchListingRepository
import com.melsario.android.room.AppDatabase
import com.melsario.android.room.ListingDao
import kotlinx.coroutines.launch

class ChurchDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The DAO comes from AppDatabase.getDatabase with the Application passed to this ViewModel, so
     * it does not hold an Activity context.
     */
    private val listingDao: ListingDao = AppDatabase.getDatabase(application).listingDao()

    /**
     * One repository per ViewModel instance; the only call made on it here is getRecordWithId.
     */
    private val repository = ChurchListingRepository(listingDao)

    /**
     * Every field pair below follows the same pattern: a private MutableLiveData written only
     * inside getChurchListingWithId, and a public LiveData getter, so observers can read but not
     * post values.
     */
    private val _imageUrl = MutableLiveData<String>()
    val imageUrl: LiveData<String>
        get() = _imageUrl

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private val _content = MutableLiveData<String>()
    val content: LiveData<String>
        get() = _content

    private val _address = MutableLiveData<String>()
    val address: LiveData<String>
        get() = _address
    private val _pastorPhoneNumber = MutableLiveData<String>()
    val pastorPhoneNumber: LiveData<String>
        get() = _pastorPhoneNumber

    private val _phoneNumber = MutableLiveData<String>()
    val phoneNumber: LiveData<String>
        get() = _phoneNumber
    private val _pastorName = MutableLiveData<String>()
    val pastorName: LiveData<String>
        get() = _pastorName
    private val _telephoneAdditional = MutableLiveData<String>()
    val telephoneAdditional: LiveData<String>
        get() = _telephoneAdditional
    private val _email = MutableLiveData<String>()
    val email: LiveData<String>
        get() = _email

    /**
     * The seven day fields carry the listing's opening-hours text as given, one per weekday; they
     * become null when itemData is absent.
     */
    private val _monday = MutableLiveData<String>()
    val monday: LiveData<String>
        get() = _monday
    private val _tuesday = MutableLiveData<String>()
    val tuesday: LiveData<String>
        get() = _tuesday
    private val _wednesday = MutableLiveData<String>()
    val wednesday: LiveData<String>
        get() = _wednesday
    private val _thursday = MutableLiveData<String>()
    val thursday: LiveData<String>
        get() = _thursday
    private val _friday = MutableLiveData<String>()
    val friday: LiveData<String>
        get() = _friday
    private val _saturday = MutableLiveData<String>()
    val saturday: LiveData<String>
        get() = _saturday
    private val _sunday = MutableLiveData<String>()
    val sunday: LiveData<String>
        get() = _sunday

    /**
     * The five link fields carry app, broadcast, website and radio URLs from itemExtension, so
     * they are all null when that object is missing.
     */
    private val _androidApp = MutableLiveData<String>()
    val androidApp: LiveData<String>
        get() = _androidApp

    private val _iOsApp = MutableLiveData<String>()
    val iOsApp: LiveData<String>
        get() = _iOsApp

    private val _liveBroadcast = MutableLiveData<String>()
    val liveBroadcast: LiveData<String>
        get() = _liveBroadcast

    private val _website = MutableLiveData<String>()
    val website: LiveData<String>
        get() = _website

    private val _radio = MutableLiveData<String>()
    val radio: LiveData<String>
        get() = _radio
    /**
     * Holds the translated filter labels in the same order as the listing's codes, with unknown
     * codes already removed.
     */
    private val _filters = MutableLiveData<List<String>>()
    val filters: LiveData<List<String>>
        get() = _filters
    /**
     * True when at least one weekday has non-empty hours text; meant to decide whether the
     * schedule block is shown.
     */
    private val _showSchedule = MutableLiveData<Boolean>()
    val showSchedule: LiveData<Boolean>
        get() = _showSchedule

    /**
     * True when at least one of the five link fields is non-empty.
     */
    private val _showLinks = MutableLiveData<Boolean>()
    val showLinks: LiveData<Boolean>
        get() = _showLinks
    private val _shareLink = MutableLiveData<String>()
    val shareLink: LiveData<String>
        get() = _shareLink
    /**
     * Exposed by direct assignment rather than a getter, but it is still the same underlying
     * object typed as read-only LiveData.
     */
    private val _churchListing = MutableLiveData<ChurchListing>()
    val churchListing: LiveData<ChurchListing> = _churchListing

    /**
     * Runs in viewModelScope, so the lookup is cancelled when the ViewModel is cleared and values
     * are set on the main dispatcher that scope uses, which setValue requires. The id is wrapped
     * in a one-element IntArray for the repository, e.g. 42 becomes [42]. If the repository
     * returns null, nothing is written, so a later call with an unknown id leaves the previous
     * church's values in place.
     */
    fun getChurchListingWithId(id : Int){
        viewModelScope.launch {
            val church = repository.getRecordWithId(IntArray(1) { id })

            church?.let { listing ->
                _churchListing.value = listing
                _shareLink.value = listing.link
                _imageUrl.value = listing.imageUrl
                // Title and content use the rendered text; if the title or content object is null,
                // the LiveData is set to null and observers must handle that despite the String
                // type.
                _title.value = listing.title?.rendered
                _content.value = listing.content?.rendered
                _address.value = listing.itemData?.address
                // The pastor's phone and name come from itemExtension (telephone and text), while
                // the general phone and additional phone come from itemData.
                _pastorPhoneNumber.value = listing.itemExtension?.telephone
                _phoneNumber.value = listing.itemData?.telephone
                _pastorName.value = listing.itemExtension?.text
                _telephoneAdditional.value = listing.itemData?.telephoneAdditional
                // The itemData email wins whenever it is non-null; itemExtension is used only when
                // itemData or its email is null. An empty string from itemData is kept and does
                // not fall back.
                _email.value = listing.itemData?.email ?: listing.itemExtension?.email

                // Days are read into locals so the same values feed both the LiveData and the
                // showSchedule check below.
                val monday =  listing.itemData?.openingHoursMonday
                val tuesday = listing.itemData?.openingHoursTuesday
                val wednesday = listing.itemData?.openingHoursWednesday
                val thursday = listing.itemData?.openingHoursThursday
                val friday = listing.itemData?.openingHoursFriday
                val saturday = listing.itemData?.openingHoursSaturday
                val sunday = listing.itemData?.openingHoursSunday

                _monday.value = monday
                _tuesday.value = tuesday
                _wednesday.value = wednesday
                _thursday.value = thursday
                _friday.value = friday
                _saturday.value = saturday
                _sunday.value = sunday

                // Example: Saturday "10:00" with every other day null gives true; all seven days
                // "" or null gives false.
                _showSchedule.value = monday.isNullOrEmpty().not() || tuesday.isNullOrEmpty().not()
                        || wednesday.isNullOrEmpty().not() || thursday.isNullOrEmpty().not()
                        || friday.isNullOrEmpty().not() || saturday.isNullOrEmpty().not()
                        || sunday.isNullOrEmpty().not()

                // Links are read into locals for the same reason as the days: one read feeds both
                // the LiveData values and showLinks.
                val android = listing.itemExtension?.androidApp
                val ios = listing.itemExtension?.iphoneApp
                val live = listing.itemExtension?.liveBroadCastUrl
                val website = listing.itemExtension?.webSiteUrl
                val radio = listing.itemExtension?.radioUrl

                _androidApp.value = android
                _iOsApp.value = ios
                _liveBroadcast.value = live
                _website.value = website
                _radio.value = radio

                // Example: only webSiteUrl set to a non-empty string gives true; all five null or
                // empty gives false.
                _showLinks.value = android.isNullOrEmpty().not() || ios.isNullOrEmpty().not()
                        || live.isNullOrEmpty().not() || website.isNullOrEmpty().not()
                        || radio.isNullOrEmpty().not()

                // Filters are converted last; listing.filters must be non-null because
                // convertFilters takes a non-nullable list.
                _filters.value = convertFilters(list = listing.filters)
            }
        }

    }

    /**
     * Maps each code string in list to its label through the table below, keeping input order.
     * Codes without an entry are dropped silently, duplicates are kept, and an empty input yields
     * an empty list. Example: ["953", "abc", "416", "953"] gives ["Россия", "Церковь", "Россия"].
     * Matching is exact string equality, so "0953" or " 953" would be dropped.
     */
    private fun convertFilters(list: List<String>) : List<String>{
        val newList = mutableListOf<String>()

        // The table is rebuilt on every call; keys are the code strings the listing carries and
        // values are the labels shown to the user. A repeated put with the same key would replace
        // the earlier label.
        val hashMap = hashMapOf<String, String>()

        hashMap.put("979", "Австрия")
        hashMap.put("1464", "Акмолинская область")
        hashMap.put("1465", "Актюбинская область")
        hashMap.put("1466", "Алматинская область")
        hashMap.put("1396", "Амурская область")
        hashMap.put("980", "Англия")
        hashMap.put("1433", "АР Крым")
        hashMap.put("1397", "Архангельская область")
        hashMap.put("1467", "Атырауская область")
        hashMap.put("1282", "Аудио")
        hashMap.put("1398", "Башкортостан")
        hashMap.put("955", "Беларусь")
        hashMap.put("1399", "Белгородская область")
        hashMap.put("981", "Бельгия")
        hashMap.put("903", "Библейская Миссия")
        hashMap.put("904", "Библейская Школа")
        hashMap.put("1458", "Брестская область")
        hashMap.put("1400", "Брянская область")
        hashMap.put("1281", "Вебсайты")
        hashMap.put("1283", "Видео")
        hashMap.put("1434", "Винницкая область")
        hashMap.put("1463", "Витебская область")
        hashMap.put("1401", "Вологодская область")
        hashMap.put("1435", "Волынская область")
        hashMap.put("1402", "Воронежская область")
        hashMap.put("1468", "Восточно-Казахстанская область")
        hashMap.put("59", "Восточное Объединение")
        hashMap.put("952", "Германия")
        hashMap.put("1459", "Гомельская область")
        hashMap.put("982", "Греция")
        hashMap.put("1460", "Гродненская область")
        hashMap.put("1403", "Дагестан, Ставропольский край и Карачаево-Черкесия")
        hashMap.put("983", "Дания")
        hashMap.put("1286", "Для детей")
        hashMap.put("1436", "Днепропетровская область")
        hashMap.put("1437", "Донецкая область")
        hashMap.put("942", "Духовой оркестр")
        hashMap.put("1404", "Еврейская автономная область")
        hashMap.put("1469", "Жамбылская область")
        hashMap.put("1438", "Житомирская область")
        hashMap.put("1439", "Закарпатская область")
        hashMap.put("1470", "Западно-Казахстанская область")
        hashMap.put("1440", "Запорожская область")
        hashMap.put("1441", "Ивано-Франковская область")
        hashMap.put("1280", "Изучение Библии")
        hashMap.put("1285", "Информативные")
        hashMap.put("1405", "Иркутская область")
        hashMap.put("984", "Испания")
        hashMap.put("978", "Италия")
        hashMap.put("1406", "Кабардино-Балкария")
        hashMap.put("956", "Казахстан")
        hashMap.put("1407", "Калининградская область")
        hashMap.put("951", "Канада")
        hashMap.put("1471", "Карагандинская область")
        hashMap.put("1408", "Кемеровская область")
        hashMap.put("1442", "Киевская область")
        hashMap.put("1443", "Кировоградская область")
        hashMap.put("1409", "Кировская область и Марий-Эл")
        hashMap.put("1472", "Костанайская область")
        hashMap.put("1410", "Краснодарский край и Адыгея")
        hashMap.put("1411", "Красноярский край")
        hashMap.put("1412", "Курская область")
        hashMap.put("1473", "Кызылординская область")
        hashMap.put("985", "Латвия")
        hashMap.put("986", "Литва")
        hashMap.put("1444", "Луганская область")
        hashMap.put("1445", "Львовская область")
        hashMap.put("1474", "Мангистауская область")
        hashMap.put("1284", "Медиа")
        hashMap.put("1461", "Минская область")
        hashMap.put("420", "Миссионерское Общество")
        hashMap.put("100", "Миссионерское Служение")
        hashMap.put("1462", "Могилевская область")
        hashMap.put("987", "Молдова")
        hashMap.put("1413", "Московская область")
        hashMap.put("1414", "Мурманская область")
        hashMap.put("988", "Нидерланды")
        hashMap.put("1415", "Нижегородская область и Чувашия")
        hashMap.put("1446", "Николаевская область")
        hashMap.put("1416", "Новгородская область")
        hashMap.put("989", "Норвегия")
        hashMap.put("61", "Объединение церквей Канады")
        hashMap.put("1447", "Одесская область")
        hashMap.put("1417", "Омская область")
        hashMap.put("1418", "Орловская область")
        hashMap.put("1475", "Павлодарская область")
        hashMap.put("1419", "Пермский край")
        hashMap.put("1448", "Полтавская область")
        hashMap.put("990", "Польша")
        hashMap.put("991", "Португалия")
        hashMap.put("5", "Прямая трансляция")
        hashMap.put("1420", "Псковская область")
        hashMap.put("91", "Радиостанция")
        hashMap.put("902", "Реабилитационный Центр")
        hashMap.put("1449", "Ровенская область")
        hashMap.put("953", "Россия")
        hashMap.put("992", "Румыния")
        hashMap.put("89", "Русская Школа")
        hashMap.put("1421", "Рязанская область")
        hashMap.put("1422", "Самарская и Ульяновская области")
        hashMap.put("1423", "Санкт-Петербург и Ленинградская область")
        hashMap.put("1424", "Свердловская область")
        hashMap.put("1425", "Северная Осетия-Алания")
        hashMap.put("58", "Северо-Западное Объединение")
        hashMap.put("1476", "Северо-Казахстанская область")
        hashMap.put("943", "Симфонический оркестр")
        hashMap.put("993", "Словакия")
        hashMap.put("994", "Словения")
        hashMap.put("57", "Средне-Западное Объединение")
        hashMap.put("1450", "Сумская область")
        hashMap.put("950", "США")
        hashMap.put("1426", "Тамбовская область")
        hashMap.put("1427", "Татарстан")
        hashMap.put("1428", "Тверская область")
        hashMap.put("958", "Телеканалы")
        hashMap.put("1451", "Тернопольская область")
        hashMap.put("56", "Тихо-Океанское Объединение")
        hashMap.put("1429", "Томская область")
        hashMap.put("1430", "Тульская область")
        hashMap.put("954", "Украина")
        hashMap.put("60", "Украинское Объединение в США")
        hashMap.put("995", "Финляндия")
        hashMap.put("996", "Франция")
        hashMap.put("1431", "Хабаровский край, Дальний Восток")
        hashMap.put("1452", "Харьковская область")
        hashMap.put("1453", "Херсонская область")
        hashMap.put("1454", "Хмельницкая область")
        hashMap.put("997", "Хорватия")
        hashMap.put("90", "Христианская Академия")
        hashMap.put("957", "Христианская Газета")
        hashMap.put("963", "Христианская Школа")
        hashMap.put("88", "Христианский Журнал")
        hashMap.put("1495", "Церковный сайт")
        hashMap.put("416", "Церковь")
        hashMap.put("1455", "Черкасская область")
        hashMap.put("1456", "Черниговская область")
        hashMap.put("1457", "Чернівецка область")
        hashMap.put("998", "Черногория")
        hashMap.put("999", "Чехия")
        hashMap.put("1001", "Швейцария")
        hashMap.put("1000", "Швеция")
        hashMap.put("1002", "Эстония")
        hashMap.put("1477", "Южно-Казахстанская область")
        hashMap.put("1432", "Якутия")

        // The outer it is a code from the listing and the inner it is the label found for it; a
        // missing key returns null and the let block is skipped.
        list.forEach {
            hashMap[it]?.let {
                newList.add(it)
            }
        }

        // Returns the mutable list typed as List, so callers of this method see it as read-only.
        return newList
    }
}
