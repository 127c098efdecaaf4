// The book viewer's reader page (BookViewerFragment loads index.html). The viewer serves the book's entries unpacked
// beside the page (./META-INF/container.xml, ...), so epubjs (epub.min.js) opens the book as a folder and shows it in
// #viewer. The page reports to the viewer's bookBridge (ReaderJSInterface) and answers its reader.book.bridge calls.
var reader = { book: {} };

(function () {
    var book = ePub("./");
    var rendition = book.renderTo("viewer", { width: "100%", height: "100%" });
    var shown = null;

    // the bridge's items: {label, href} (SpineItem's JSON), the table of contents' sub-entries after their entry
    function tocItems(list, out) {
        list.forEach(function (item) {
            out.push({ label: item.label.trim(), href: item.href });
            tocItems(item.subitems || [], out);
        });
        return out;
    }

    rendition.on("relocated", function (location) {
        shown = location;
        // the page's fragment is the shown CFI: the viewer keeps it as the last-read page and finds bookmarks by it
        window.location.replace("#" + location.start.cfi);
        bookBridge.setCurrentPage(String(location.start.index + 1));
    });

    book.ready.then(function () {
        bookBridge.onTocLoaded(JSON.stringify(tocItems(book.navigation.toc, [])));
        var pages = [];
        book.spine.each(function (section) {
            pages.push({ label: section.href, href: section.href });
        });
        bookBridge.onPagesLoaded(JSON.stringify(pages));
        return rendition.display(bookBridge.getLastReadPage() || undefined);
    });

    reader.book.bridge = {
        // a CFI or a section's href
        jumpToPageWithCfi: function (target) {
            rendition.display(target);
        },
        nextPage: function () {
            rendition.next();
        },
        prevPage: function () {
            rendition.prev();
        },
        search: function (query) {
            Promise.all(book.spine.spineItems.map(function (section) {
                return section.load(book.load.bind(book)).then(function () {
                    var found = section.find(query);
                    section.unload();
                    return found;
                });
            })).then(function (results) {
                var found = [];
                results.forEach(function (matches) {
                    matches.forEach(function (match) {
                        found.push({ label: match.excerpt.trim(), href: match.cfi });
                    });
                });
                bookBridge.searchCallback(JSON.stringify(found));
            });
        },
        getBookmark: function () {
            var start = shown.start;
            var range = rendition.getRange(start.cfi);
            var chapter = book.navigation.get(start.href);
            bookBridge.getBookmarkCallback(JSON.stringify({
                label: chapter ? chapter.label.trim() : start.href,
                href: start.cfi,
                firstParagraph: range ? range.startContainer.textContent.trim() : ""
            }));
        }
    };
})();
