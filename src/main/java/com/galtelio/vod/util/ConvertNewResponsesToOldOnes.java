/*
 * Converts lists of series, video and category response items into the VideoSeriesData, FeedData
 * and CategoryData lists, with their nested topic, topic-category and subcategory lists. Each
 * public method walks its input list in order and builds one new output object per item, so output
 * positions match input positions. Reference fields are copied only when the source value is
 * non-null; otherwise the new object keeps whatever value it was created with. Nested lists go
 * through private helpers, each call wrapped in a try/catch that prints the stack trace and leaves
 * that nested field unset, so a bad nested list never drops the outer item. All methods are static
 * and share no state.
 */
package com.galtelio.vod.util;

import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.SubCategoryData;
import com.galtelio.vod.network.response.TopicCategoryData;
import com.galtelio.vod.network.response.TopicData;
import com.galtelio.vod.network.response.VideoSeriesData;
import com.galtelio.vod.network.response.seriesResponse.CategoriesItem;
import com.galtelio.vod.network.response.seriesResponse.MediaItem;
import com.galtelio.vod.network.response.seriesResponse.SubCategoryItem;
import com.galtelio.vod.network.response.seriesResponse.TopicsItem;
import com.galtelio.vod.network.response.vodResponse.TopicCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class ConvertNewResponsesToOldOnes {

    /**
     * Builds one VideoSeriesData per MediaItem, copying ids, flags and counts directly and
     * null-checking the text fields. A null mediaItems list throws NullPointerException from
     * size(), and an empty one returns an empty list.
     */
    public static List<VideoSeriesData> populateSeriesList(List<MediaItem> mediaItems) {
        List<VideoSeriesData> seriesData = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            VideoSeriesData videoSeriesData = new VideoSeriesData();
            videoSeriesData.id = mediaItems.get(i).getId();
            if (mediaItems.get(i).getSeriesname() != null)
                videoSeriesData.seriesname = mediaItems.get(i).getSeriesname();
            videoSeriesData.instructorId = mediaItems.get(i).getInstructorId();
            videoSeriesData.free = mediaItems.get(i).getFree();
            videoSeriesData.subscriptionPackageId = mediaItems.get(i).getSubscriptionPackageId();
            videoSeriesData.isSubscribed = mediaItems.get(i).getIsSubscribed();
            videoSeriesData.topicSeriesCount = mediaItems.get(i).getTopicsCount();
            if (mediaItems.get(i).getCreatedAt() != null)
                videoSeriesData.createdAt = mediaItems.get(i).getCreatedAt();
            if (mediaItems.get(i).getUpdatedAt() != null)
                videoSeriesData.updatedAt = mediaItems.get(i).getUpdatedAt();
            if (mediaItems.get(i).getDeletedAt() != null)
                videoSeriesData.deletedAt = mediaItems.get(i).getDeletedAt();
            if (mediaItems.get(i).getThumbUrl() != null)
                videoSeriesData.thumbUrl = mediaItems.get(i).getThumbUrl();
            if (mediaItems.get(i).getInstructorName() != null)
                videoSeriesData.instructorName = mediaItems.get(i).getInstructorName();
            if (mediaItems.get(i).getInstructorProfilePic() != null)
                videoSeriesData.instructorProfilePic = mediaItems.get(i).getInstructorProfilePic();
            // If getTopics() is null, or any single topic fails inside the helper, the helper
            // throws before returning. topicSeries then stays unset for this series rather than
            // holding a partial list, and the loop goes on to the next item.
            try {
                videoSeriesData.topicSeries = convertTopicsItemToTopicsSeries(mediaItems.get(i).getTopics());
            } catch (Exception e) {
                e.printStackTrace();
            }
            seriesData.add(videoSeriesData);
        }
        return seriesData;
    }

    /**
     * Maps each TopicsItem to a TopicData in the same order. Exceptions are not caught at this
     * level except around the media reads, so a null topics list propagates to the caller's catch.
     */
    private static ArrayList<TopicData> convertTopicsItemToTopicsSeries(List<TopicsItem> topics) {
        ArrayList<TopicData> topicSeries = new ArrayList<>();
        for (int i = 0; i < topics.size(); i++) {
            TopicData seriesTopicData = new TopicData();
            seriesTopicData.id = topics.get(i).getId();
            if (topics.get(i).getTopicSubject() != null)
                seriesTopicData.topicSubject = topics.get(i).getTopicSubject();
            if (topics.get(i).getTopicDetails() != null)
                seriesTopicData.topicDetails = topics.get(i).getTopicDetails();
            seriesTopicData.free = topics.get(i).getFree();
            seriesTopicData.instructorId = topics.get(i).getInstructorId();
            if (topics.get(i).getCreatedAt() != null)
                seriesTopicData.createdAt = topics.get(i).getCreatedAt();
            if (topics.get(i).getUpdatedAt() != null)
                seriesTopicData.updatedAt = topics.get(i).getUpdatedAt();
            if (topics.get(i).getInstructorName() != null)
                seriesTopicData.instructorName = topics.get(i).getInstructorName();
            if (topics.get(i).getInstructorProfilePic() != null)
                seriesTopicData.instructorProfilePic = topics.get(i).getInstructorProfilePic();
            // Only the first entry of getMedias() is read, and any further media are ignored. A
            // null or empty media list throws NullPointerException or IndexOutOfBoundsException
            // here and leaves the media fields unset. The three reads sit in separate try blocks
            // so each field succeeds or fails on its own.
            try {
                seriesTopicData.s3mediaUrl = topics.get(i).getMedias().get(0).getS3mediaUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                seriesTopicData.thumbUrl = topics.get(i).getMedias().get(0).getThumbUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                seriesTopicData.videoDuration = topics.get(i).getMedias().get(0).getVideoDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (topics.get(i).getCtaTitle() != null)
                seriesTopicData.ctaTitle = topics.get(i).getCtaTitle();
            if (topics.get(i).getCtaDestination() != null)
                seriesTopicData.ctaDestination = topics.get(i).getCtaDestination();
            if (topics.get(i).getMfDisplayName() != null)
                seriesTopicData.mfDisplayName = topics.get(i).getMfDisplayName();
            topicSeries.add(seriesTopicData);
        }
        return topicSeries;
    }

    /**
     * Same pattern as populateSeriesList but for the vodResponse MediaItem, whose simple name
     * clashes with the imported seriesResponse MediaItem; that is why the parameter type is fully
     * qualified.
     */
    public static List<FeedData> populateVideosList(List<com.galtelio.vod.network.response.vodResponse.MediaItem> mediaItems) {
        List<FeedData> videosData = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            FeedData videoData = new FeedData();
            // The numeric id is stored as text in FeedData; for example, an id of 42 becomes "42".
            videoData.id = String.valueOf(mediaItems.get(i).getId());

            if (mediaItems.get(i).getTopicSubject() != null)
                videoData.topicSubject = mediaItems.get(i).getTopicSubject();
            if (mediaItems.get(i).getTopicDetails() != null)
                videoData.topicDetails = mediaItems.get(i).getTopicDetails();
            if (mediaItems.get(i).getCreatedAt() != null)
                videoData.createdAt = mediaItems.get(i).getCreatedAt();
            if (mediaItems.get(i).getS3mediaUrl() != null)
                videoData.s3mediaUrl = mediaItems.get(i).getS3mediaUrl();
            if (mediaItems.get(i).getThumbUrl() != null)
                videoData.thumbUrl = mediaItems.get(i).getThumbUrl();
            if (mediaItems.get(i).getVideoDuration() != null)
                videoData.videoDuration = mediaItems.get(i).getVideoDuration();
            if (mediaItems.get(i).getIsFavourite() != null)
                videoData.isFavourite = mediaItems.get(i).getIsFavourite();
            if (mediaItems.get(i).getName() != null)
                videoData.name = mediaItems.get(i).getName();
            if (mediaItems.get(i).getProfilePic() != null)
                videoData.profilePic = mediaItems.get(i).getProfilePic();
            if (mediaItems.get(i).getCtaTitle() != null)
                videoData.ctaTitle = mediaItems.get(i).getCtaTitle();
            if (mediaItems.get(i).getCtaDestination() != null)
                videoData.ctaDestination = mediaItems.get(i).getCtaDestination();
            if (mediaItems.get(i).getMfDisplayName() != null)
                videoData.mfDisplayName = mediaItems.get(i).getMfDisplayName();
            // instructorId is copied with no null check, unlike the surrounding text fields.
            videoData.instructorId = mediaItems.get(i).getInstructorId();
            if (mediaItems.get(i).getCategory() != null)
                videoData.category = mediaItems.get(i).getCategory();
            try {
                // A null topic-category list makes the helper throw; topicCategory is then left
                // unset and the video is still added.
                videoData.topicCategory = convertTheNewTopicCategoryToTheOldOne(mediaItems.get(i).getTopicCategory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            videosData.add(videoData);
        }
        return videosData;
    }

    /**
     * Each TopicCategoryItem becomes a TopicCategoryData in which id takes the item's topic id,
     * not a category id, and parentCategory takes its category id. level is copied unchanged.
     */
    private static ArrayList<TopicCategoryData> convertTheNewTopicCategoryToTheOldOne(List<TopicCategoryItem> topicCategoryItems) {
        ArrayList<TopicCategoryData> topicCategoryData = new ArrayList<>();
        for (int i = 0; i < topicCategoryItems.size(); i++) {
            TopicCategoryData itemCategoryData = new TopicCategoryData();
            itemCategoryData.id = topicCategoryItems.get(i).getTopicId();
            itemCategoryData.level = topicCategoryItems.get(i).getLevel();
            if (topicCategoryItems.get(i).getCategory() != null)
                itemCategoryData.category = topicCategoryItems.get(i).getCategory();
            itemCategoryData.parentCategory = topicCategoryItems.get(i).getCategoryId();
            topicCategoryData.add(itemCategoryData);
        }
        return topicCategoryData;
    }

    /**
     * Converts top-level CategoriesItem entries. For each one, the same getSubCategory() list is
     * read twice: once for the id list and once for the SubCategoryData list.
     */
    public static List<CategoryData> populateCategoriesListSingleModule(List<CategoriesItem> data) {
        List<CategoryData> categoriesData = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            CategoryData categoryData = new CategoryData();
            categoryData.id = data.get(i).getId();
            categoryData.level = data.get(i).getLevel();
            categoryData.displayorder = data.get(i).getDisplayorder();
            try {
                // newOrder arrives as a string and is parsed to an int, so "3" becomes 3. Input
                // such as "3.5", "abc" or null throws NumberFormatException, which is caught,
                // leaving newOrder at its initial value.
                categoryData.newOrder = Integer.parseInt(data.get(i).getNewOrder());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            categoryData.isDisable = data.get(i).getIsDisable();
            categoryData.videoCount = data.get(i).getVideoCount();
            if (data.get(i).getCategory() != null)
                categoryData.category = data.get(i).getCategory();
            if (data.get(i).getCreatedAt() != null)
                categoryData.createdAt = data.get(i).getCreatedAt();
            if (data.get(i).getUpdatedAt() != null)
                categoryData.updatedAt = data.get(i).getUpdatedAt();
            // The two subcategory conversions sit in separate try blocks so one can fail without
            // the other. When both succeed, they walk the same list in the same order, so
            // subCategoriesId.get(k) equals subCategory.get(k).id. A null subcategory list makes
            // both fail and leaves both fields unset.
            try {
                categoryData.subCategoriesId = getSubCategoriesId(data.get(i).getSubCategory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryData.subCategory = convertTheNewSubCategoryToTheOldOne(data.get(i).getSubCategory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            categoriesData.add(categoryData);
        }
        return categoriesData;
    }

    /**
     * Does the same work as populateCategoriesListSingleModule, but the top-level entries are
     * SubCategoryItem objects. Each one's own getSubCategory() list supplies the nested level.
     */
    public static List<CategoryData> populateCategoriesListDoubleModule(List<SubCategoryItem> data) {
        List<CategoryData> categoriesData = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            CategoryData categoryData = new CategoryData();
            categoryData.id = data.get(i).getId();
            categoryData.level = data.get(i).getLevel();
            categoryData.displayorder = data.get(i).getDisplayorder();
            try {
                // Parsed the same way as in the single-module method. A non-integer string is
                // caught, and newOrder keeps its initial value.
                categoryData.newOrder = Integer.parseInt(data.get(i).getNewOrder());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            categoryData.isDisable = data.get(i).getIsDisable();
            categoryData.videoCount = data.get(i).getVideoCount();
            if (data.get(i).getCategory() != null)
                categoryData.category = data.get(i).getCategory();
            if (data.get(i).getCreatedAt() != null)
                categoryData.createdAt = data.get(i).getCreatedAt();
            if (data.get(i).getUpdatedAt() != null)
                categoryData.updatedAt = data.get(i).getUpdatedAt();
            // A subcategory item with a null child list leaves both subCategoriesId and
            // subCategory unset for this category.
            try {
                categoryData.subCategoriesId = getSubCategoriesId(data.get(i).getSubCategory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryData.subCategory = convertTheNewSubCategoryToTheOldOne(data.get(i).getSubCategory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            categoriesData.add(categoryData);
        }
        return categoriesData;
    }

    /**
     * Copies only each SubCategoryItem's own fields. Its getSubCategory() list is not read here,
     * so any nesting below this level is dropped from the SubCategoryData result.
     */
    private static ArrayList<SubCategoryData> convertTheNewSubCategoryToTheOldOne(List<SubCategoryItem> subCategoryItems) {
        ArrayList<SubCategoryData> subCategoryData = new ArrayList<>();
        for (int i = 0; i < subCategoryItems.size(); i++) {
            SubCategoryData itemSubCategoriesData = new SubCategoryData();
            itemSubCategoriesData.id = subCategoryItems.get(i).getId();
            itemSubCategoriesData.level = subCategoryItems.get(i).getLevel();
            itemSubCategoriesData.displayorder = subCategoryItems.get(i).getDisplayorder();
            try {
                // A malformed newOrder on one subcategory is caught per item, so the remaining
                // subcategories are still converted.
                itemSubCategoriesData.newOrder = Integer.parseInt(subCategoryItems.get(i).getNewOrder());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            itemSubCategoriesData.isDisable = subCategoryItems.get(i).getIsDisable();
            itemSubCategoriesData.videoCount = subCategoryItems.get(i).getVideoCount();
            if (subCategoryItems.get(i).getCategory() != null)
                itemSubCategoriesData.category = subCategoryItems.get(i).getCategory();
            if (subCategoryItems.get(i).getCreatedAt() != null)
                itemSubCategoriesData.createdAt = subCategoryItems.get(i).getCreatedAt();
            if (subCategoryItems.get(i).getUpdatedAt() != null)
                itemSubCategoriesData.updatedAt = subCategoryItems.get(i).getUpdatedAt();
            subCategoryData.add(itemSubCategoriesData);
        }
        return subCategoryData;
    }

    /**
     * Collects each item's id in list order, keeping duplicates; for example, items with ids 5, 7
     * and 5 yield [5, 7, 5]. A null list throws NullPointerException, which the calling method
     * catches.
     */
    private static ArrayList<Integer> getSubCategoriesId(List<SubCategoryItem> data) {
        ArrayList<Integer> id = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            id.add(data.get(i).getId());
        }
        return id;
    }

}
