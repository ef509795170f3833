/*
 * Picks the article to show from the "article_id" saved-state argument. It scans the catalog of a
 * newly built ArticleRepository for the first article whose id equals that value. The article is
 * fixed at construction and returned by getArticle.
 */
package com.galravan.heartrate.compose.ui.tests.knowledge;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import articles.Article;
import articles.ArticleRepository;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.Iterator;
import java.util.Objects;

import javax.inject.Inject;

@HiltViewModel
public final class ArticleViewModel extends ViewModel {

    private final String articleId;

    private final Article article;

    public final Article getArticle() {
        return this.article;
    }

    @Inject
    public ArticleViewModel(SavedStateHandle savedStateHandle) {
        super();
        String id = savedStateHandle.get("article_id");
        // A missing id falls back to "0", which must then exist in the catalog.
        this.articleId = id != null ? id : "0";
        Iterable articles = (Iterable) (new ArticleRepository()).getCatalog().getArticles();
        Iterator iterator = articles.iterator();

        Object found;
        // This is a linear scan; found ends up null only when the catalog runs out without a
        // match.
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
        } while (!Objects.equals(((Article) found).getId(), this.articleId));

        // an unknown article id fails here
        Objects.requireNonNull(found);
        this.article = (Article) found;
    }
}
