/*
 * Builds the option lists and matching video playlists for two- and four-option introduction
 * screens. Option lists hold fixed numeric ids with only the item at index checked. The media
 * builders map the same index to ExoPlayer MediaItems whose URLs come from MediaUrls. A negative
 * index always yields an empty list.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.support.MediaUrls;

import com.google.android.exoplayer2.MediaItem;
import com.lv.chatgpt.bean.IntroductionBean;

import java.util.ArrayList;
import java.util.List;

public class IntroductionViewModel extends ViewModel{

    /**
     * Example: index 1 checks the second item; index 2 or more checks neither, but both items are
     * still returned.
     */
    public List<IntroductionBean> createTwoOptionList(int index) {
        if (index<0){
            return new ArrayList<>();
        }
        List<IntroductionBean> data=new ArrayList<>();
        data.add(new IntroductionBean(2131231743,false));
        data.add(new IntroductionBean(2131231744,false));
        for (int j = 0; j < data.size(); j++) {
            data.get(j).setChecked(j==index);
        }
        return data;
    }

    /**
     * 创建一个播放器集合的item
     */
    public List<MediaItem> createTwoMediaItems(int index){
        if (index<0){
            return new ArrayList<>();
        }
        List<MediaItem> v=new ArrayList<>();
        // 0 and 1 give one video each, and 10000 gives both in order as a full playlist; any other
        // non-negative value, such as 2, gives an empty list.
        switch (index){
            default:

                break;
            case 1:
                v.add(MediaItem.fromUri(MediaUrls.getTwoOptionSecondVideo()));
                break;
            case 0:
                v.add(MediaItem.fromUri(MediaUrls.getTwoOptionFirstVideo()));
                break;
            case 10000:
                v.add(MediaItem.fromUri(MediaUrls.getTwoOptionFirstVideo()));
                v.add(MediaItem.fromUri(MediaUrls.getTwoOptionSecondVideo()));
                break;
        }
        return v;
    }

    /**
     * Same rule with four items: index 0 to 3 checks one item, and larger indexes check none.
     */
    public List<IntroductionBean> createFourOptionList(int index) {
        if (index<0){
            return new ArrayList<>();
        }
        List<IntroductionBean> data=new ArrayList<>();
        data.add(new IntroductionBean(2131231739,false));
        data.add(new IntroductionBean(2131231740,false));
        data.add(new IntroductionBean(2131231741,false));
        data.add(new IntroductionBean(2131231742,false));

        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChecked(i==index);
        }
        return data;
    }

    /**
     * 创建一个播放器集合的item
     */
    public List<MediaItem> createMediaItems(int index){
        if (index<0){
            return new ArrayList<>();
        }
        List<MediaItem> v=new ArrayList<>();
        // Indexes 0 to 3 each give their own video, and 10000 gives the intro video followed by
        // all four; any other value gives an empty list.
        switch (index){
            default:

                break;
            case 3:
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionFourthVideo()));
                break;
            case 2:
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionThirdVideo()));
                break;
            case 1:
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionSecondVideo()));
                break;
            case 0:
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionFirstVideo()));
                break;
            case 10000:
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionIntroVideo()));
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionFirstVideo()));
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionSecondVideo()));
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionThirdVideo()));
                v.add(MediaItem.fromUri(MediaUrls.getFourOptionFourthVideo()));
                break;
        }
        return v;
    }
}
