/*
 * Holds one publication record whose JSON field names differ by record kind, such as papers,
 * conferences, books and patents. Gson fills the private underscore fields by their serialized
 * names, and the public getters below pick the first non-null alternative, so callers read one set
 * of names whatever the source. The secondary constructors build records in code by filling either
 * the primary or the alternative fields. The getters then resolve both kinds the same way.
 */
package com.aldetix.mitsfaculty.data.model

import com.google.gson.annotations.SerializedName

/**
 * The private backing values are still data class properties, so equals, hashCode, toString and
 * copy work on the raw fields. Two records with the same title held in title and papertitle
 * therefore compare as unequal.
 */
data class Publication(
    @SerializedName("id") val id: Int? = null,
    
    @SerializedName("title") private val _title: String? = null,
    @SerializedName("journal_or_conference") private val _journalOrConference: String? = null,
    @SerializedName("date") private val _date: String? = null,
    @SerializedName("isbn_issn") private val _isbnIssn: String? = null,
    @SerializedName("doi") val doi: String? = null,
    @SerializedName("type") private val _type: String? = null,
    @SerializedName("proof") private val _proof: String? = null,
    @SerializedName("ay") val ay: String? = null,
    
    @SerializedName("authors") val authors: String? = null,
    @SerializedName("patent_type") val patentType: String? = null,
    @SerializedName("patent_country") val patentCountry: String? = null,
    
    @SerializedName("mits_affil") val mitsAffil: String? = null,
    
    @SerializedName("papertitle") private val _papertitle: String? = null,
    @SerializedName("journal_name") private val _journalName: String? = null,
    @SerializedName("conference_name") private val _conferenceName: String? = null,
    @SerializedName("book_name") private val _bookName: String? = null,
    @SerializedName("publ_date") private val _publDate: String? = null,
    @SerializedName("grant_date") private val _grantDate: String? = null,
    @SerializedName("accept_date") private val _acceptDate: String? = null,
    @SerializedName("conference_date") private val _conferenceDate: String? = null,
    @SerializedName("issn") private val _issn: String? = null,
    @SerializedName("isbn") private val _isbn: String? = null,
    @SerializedName("status") private val _status: String? = null,
    @SerializedName("publtype") private val _publtype: String? = null,
    @SerializedName("proof_doc") private val _proofDoc: String? = null,
    @SerializedName("indexing") val indexing: String? = null,
    @SerializedName("quartile") val quartile: String? = null,
    
    @SerializedName("scopus_screen") val scopusScreen: String? = null,
    @SerializedName("link_to_paper") val linkToPaper: String? = null,
    @SerializedName("vol") val vol: String? = null,
    @SerializedName("issue") val issue: String? = null,
    @SerializedName("page") val page: String? = null
) {
    // Each value falls back through the alternative JSON field names in order
    val title: String get() = _title ?: _papertitle ?: ""
    // When only conference_name is present, its value is returned. When all four names are null,
    // the result is an empty string rather than null.
    val journalOrConference: String get() = _journalOrConference ?: _journalName ?: _conferenceName ?: _bookName ?: ""
    // A record carrying both publ_date and grant_date yields the publ_date value, because it comes
    // earlier in the chain.
    val date: String get() = _date ?: _publDate ?: _grantDate ?: _acceptDate ?: _conferenceDate ?: ""
    // This stays nullable. When isbn_issn, issn and isbn are all absent, it returns the status
    // value.
    val isbnIssn: String? get() = _isbnIssn ?: _issn ?: _isbn ?: _status
    // Unlike title, this returns null when neither type nor publtype is set.
    val type: String? get() = _type ?: _publtype
    // Returns proof, else proof_doc, else null.
    val proof: String? get() = _proof ?: _proofDoc

    // Only the alternative publ_date and proof_doc fields are set here, so date and proof resolve
    // through the fallbacks. Title and journalOrConference come out as empty strings.
    constructor(doi: String, indexing: String?, mitsAffil: String?, quartile: String?, publDate: String?, proofDoc: String?) : this(
        id = null, _papertitle = null, _journalName = null, _publDate = publDate, _issn = null, doi = doi, indexing = indexing, quartile = quartile, mitsAffil = mitsAffil, _proofDoc = proofDoc
    )

    // The arguments go into the alternative fields. Title resolves to papertitle and
    // journalOrConference to journalName. isbnIssn resolves to issn, or to isbn when issn is null.
    constructor(indexing: String?, publtype: String?, papertitle: String?, authors: String?, journalName: String?, issn: String?, isbn: String?, vol: String?, issue: String?, page: String?, publDate: String?, quartile: String?, mitsAffil: String?, proofDoc: String?, linkToPaper: String?, scopusScreen: String?) : this(
        id = null, _papertitle = papertitle, _journalName = journalName, _publDate = publDate, _issn = issn, _isbn = isbn, indexing = indexing, _publtype = publtype, quartile = quartile, mitsAffil = mitsAffil, authors = authors, _proofDoc = proofDoc, linkToPaper = linkToPaper, scopusScreen = scopusScreen, vol = vol, issue = issue, page = page
    )
    
    // This fills the primary fields directly, so the getters return these arguments unchanged. The
    // three non-null parameters guarantee non-empty sources only if the caller passes non-empty
    // strings.
    constructor(title: String, journalOrConference: String, date: String, isbnIssn: String?, doi: String?, type: String?, proof: String?) : this(
        _title = title, _journalOrConference = journalOrConference, _date = date, _isbnIssn = isbnIssn, doi = doi, _type = type, _proof = proof
    )

    // Same primary fields as the constructor above plus the author, patent and affiliation data.
    // Doi is left null.
    constructor(title: String, journalOrConference: String, date: String, isbnIssn: String?, type: String?, proof: String?, authors: String?, patentType: String?, patentCountry: String?, mitsAffil: String?) : this(
        _title = title, _journalOrConference = journalOrConference, _date = date, _isbnIssn = isbnIssn, _type = type, _proof = proof, authors = authors, patentType = patentType, patentCountry = patentCountry, mitsAffil = mitsAffil
    )
}
