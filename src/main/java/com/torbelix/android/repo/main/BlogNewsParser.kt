/*
 * Pull-parses an RSS stream into BlogNewsItem objects, one for each item element. Title, link,
 * description and image URL are held in fields between events and copied into a new item at each
 * closing item tag. The description's HTML is parsed with Jsoup to take its first image source and
 * first paragraph text. Results build up in one list, so a second parse call on the same instance
 * appends to the earlier results.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.repo.main.models.BlogNewsItem
import java.io.IOException
import java.io.InputStream
import org.jsoup.Jsoup
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

internal class BlogNewsParser
{
	private val items = ArrayList<BlogNewsItem>()

	private lateinit var title : String

	private lateinit var link : String

	private lateinit var description : String

	private lateinit var imageUrl : String

	fun parse(inputStream: InputStream): List<BlogNewsItem>
	{
		try
		{
			val factory = XmlPullParserFactory.newInstance()
			factory.isNamespaceAware = true
			val parser = factory.newPullParser()
			parser.setInput(inputStream, null)
			var insideItem = false

			var eventType = parser.eventType
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				when(eventType)
				{
					XmlPullParser.START_TAG ->
					{
						when
						{
							parser.name.equals("item") -> insideItem = true
							// Tags outside an item, such as the channel's own title, are skipped
							// because insideItem is still false.
							insideItem && parser.name.equals("title") -> title = parser.nextText()
							insideItem && parser.name.equals("link") -> link = parser.nextText()
							insideItem && parser.name.equals("description") ->
							{
								val innerDoc = Jsoup.parse(parser.nextText())
								// get image url from description
								imageUrl = innerDoc.select("img").first()?.attr("src") ?: ""
								// get description for the item
								description = innerDoc.select("p").first()?.text() ?: ""
							}
						}
					}
					XmlPullParser.END_TAG ->
					{
						if(parser.name.equals("item"))
						{
							insideItem = false
							items.add(BlogNewsItem(title, description, imageUrl, link))
						}
					}
				}
				eventType = parser.next()
			}
			return items
		}
		catch (e: XmlPullParserException)
		{
			// On malformed XML or a read failure, the items parsed so far are returned instead of
			// an error.
			e.printStackTrace()
		}
		catch (e: IOException)
		{
			e.printStackTrace()
		}
		return items
	}
}
