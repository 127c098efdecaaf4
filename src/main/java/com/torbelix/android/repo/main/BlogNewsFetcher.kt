package com.torbelix.android.repo.main

import android.net.Uri
import com.torbelix.android.repo.main.models.BlogNewsItem
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.request.RemoteResponse
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URI
import java.util.Locale

private fun log(msgGetter: () -> String) = BaseDebugUtils.log(BlogNewsFetcher::class, msgGetter)

internal object BlogNewsFetcher
{
	fun getBlogNews(requestManager: RemoteRequestManager): List<BlogNewsItem>
	{
		// English uses the root feed. Any other language inserts its code as a path segment, so
		// "de" gives "/de/rss.xml".
		val blogNewsUrl = "https://blog.example${
			if (Locale.getDefault().language == "en") ""
			else "/".plus(Locale.getDefault().language)
		}/rss.xml"
		// Any exception, whether network or parsing, yields an empty list instead of propagating.
		return try
		{
			val parser = BlogNewsParser()
			var res = fetchResponse(blogNewsUrl, requestManager)
			// Any non-200 status retries the English feed once, and that response is parsed
			// without a status check.
			if (res.statusCode != HttpURLConnection.HTTP_OK)
			//fallback to EN
				res = fetchResponse("https://blog.example/rss.xml", requestManager)
			parser.parse(ByteArrayInputStream(res.body))
		}
		catch (e: Exception)
		{
			log { "Could not fetch blog news: $e" }
			emptyList()
		}

	}

	/**
	 * Loads the link with a GET request after rebuilding it without its fragment
	 */
	fun fetchResponse(link: String, manager: RemoteRequestManager): RemoteResponse
	{
		//getting the link
		val uri = Uri.parse(link)
		//getting the link as an Uri so we can edit it's components
		val old = uri.buildUpon()
		// Going through java.net.URI drops the fragment. The cache is skipped, so every call hits
		// the network.
		val oldUri = URI(old.toString())
		//creating a new Uri without any fragment
		val oldToOld = URI(oldUri.scheme, oldUri.authority, oldUri.path, oldUri.query, null)
		//url to be loaded
		val url = oldToOld.toString()
		log { "sending request for blog news to $url" }

		return manager.load(url, method = HttpMethod.GET)
	}
}
