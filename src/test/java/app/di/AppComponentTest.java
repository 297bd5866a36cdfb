/*
 * Starts Robolectric with EnjoyApplication so its Dagger component is built. It then creates one
 * factory of each injection style and checks that every repository they return holds the very same
 * remote data source. The field is read from BaseRepository by reflection, so renaming
 * remoteDataSource breaks this test at getDeclaredField, at run time rather than at compile time.
 */
package app.di;

import static org.junit.Assert.*;

import app.base.BaseRepository;
import app.ui.favourites.FavouritesViewModelFactory;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sa.lornelio.ui.profile.all_goingto.venues.GoingToVenuesViewModelFactory;
import sa.lornelio.ui.profile.change_password.ChangePasswordViewModelFactory;
import sa.lornelio.ui.profile.edit_profile.EditProfileViewModelFactory;
import sa.talviro.ids.EnjoyApplication;

/** EnjoyApplication builds its component, and each kind of factory gets its repository from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnjoyApplication.class)
public class AppComponentTest {
    @Test public void factoriesGetTheirRepositoriesOverTheComponentsOneRemoteDataSource() throws Exception {
        EnjoyApplication app = (EnjoyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getAppComponent() instanceof DaggerAppComponent);
        Field remote = BaseRepository.class.getDeclaredField("remoteDataSource");
        remote.setAccessible(true);
        Object shared = null;
        for (BaseRepository repository : new BaseRepository[] {
                new EditProfileViewModelFactory(app).getMViewProfileRepository(),      // listener from a provider
                new ChangePasswordViewModelFactory(app).getMChangePasswordRepository(), // builder-style component
                new GoingToVenuesViewModelFactory(app).getAllGoingToRepository(),       // provider-style component
                new FavouritesViewModelFactory(app).getAddOrRemoveRepository()}) {     // app-level builder
            assertNotNull(repository);
            // The first repository's data source becomes the reference. assertSame then compares
            // each repository with it by identity, the first one included, so equal but separate
            // instances would fail.
            if (shared == null) shared = remote.get(repository);
            assertNotNull(shared);
            assertSame(shared, remote.get(repository));
        }
    }
}
