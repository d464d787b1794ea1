/*
 * Builds the app's navigation graph by adding 36 Compose destinations to the NavGraphBuilder it is
 * given, one per type-safe route class. The class implements (NavGraphBuilder) -> Unit, so an
 * instance can be passed wherever a NavGraphBuilder.() -> Unit graph builder is expected, since
 * Kotlin treats the two function types as interchangeable. Every destination goes through the same
 * steps: pick a content lambda, wrap it with its route class in a
 * ComposeNavigatorDestinationBuilder, attach deep links, clear the transitions, then add the built
 * node with destination(). The two constructor fields are the only state shared across
 * destinations: navController goes to most screens, and context goes only to the OpenInBrowser
 * screen.
 */
package be.ralroren.vivesnow

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import kotlin.reflect.KType

// Registers every screen route of the app on the NavHost graph.
internal class NavGraphDestinations(
    private val navController: NavHostController,
    private val context: Context
) :
    (NavGraphBuilder) -> Unit {
    /**
     * Runs top to bottom and adds one destination per block, each with a distinct route class, so
     * no route is registered twice. The order of the blocks only sets the order in which nodes are
     * added; the graph's start destination is not chosen here. Each block needs its own builder
     * because destination() consumes a builder by building it. Reusing one builder for two routes
     * would not give a second node.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // The typed lambda gives the content the shape the builder needs: an AnimatedContentScope
        // receiver plus the NavBackStackEntry being shown.
        val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> MenuDestination(navController)(this, entry) }
        // Maps Kotlin types of route-class properties to custom NavTypes. Because it is empty,
        // every property of Menu must be a type the library can already encode. Adding a property
        // of a custom type to the route class without a matching entry here makes the build fail.
        val arguments = emptyMap<KType, NavType<*>>()
        // Empty, so the loop below never runs and Menu cannot be opened from a URI. Adding a
        // NavDeepLink to this list is enough to wire one up.
        val deepLinks = emptyList<NavDeepLink>()
        // The navigator lookup fails if the provider has no ComposeNavigator registered; a Compose
        // NavHost normally has one. Menu::class is the route identity, so
        // navController.navigate(Menu) later resolves to this node.
        val builder = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java), Menu::class, arguments, content
        )
        // Runs once per deep link in list order. With an empty list, as here, it is a no-op.
        for (link in deepLinks) {
            builder.deepLink(link)
        }
        // Setting a destination's transitions to null makes Navigation Compose fall back to the
        // enclosing graph's or the NavHost's transitions. A non-null lambda here would override
        // them for this screen only, so all screens currently animate alike.
        builder.enterTransition = null
        builder.exitTransition = null
        builder.popEnterTransition = null
        builder.popExitTransition = null
        // With null, the size animation between this screen and the next also comes from the
        // NavHost level.
        builder.sizeTransform = null
        // Calls build() on the builder and adds the resulting node to the graph. Any builder
        // property set after this line is never seen, so configuration must come before it.
        navGraphBuilder.destination(builder)
        // Same pattern as above. Only the route class and the content differ, and
        // the same navController is captured by every screen.
        val content1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> LoginDestination(navController)(this, entry) }
        // Empty for the same reason as for Menu: Login's route class may hold only
        // default-encodable properties.
        val arguments1 = emptyMap<KType, NavType<*>>()
        val deepLinks1 = emptyList<NavDeepLink>()
        val builder1 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java), Login::class, arguments1, content1
        )
        for (link in deepLinks1) {
            builder1.deepLink(link)
        }
        builder1.enterTransition = null
        builder1.exitTransition = null
        builder1.popEnterTransition = null
        builder1.popExitTransition = null
        builder1.sizeTransform = null
        // Registering Login immediately after Menu has no effect on which one opens first; that is
        // decided by whoever configures the NavHost.
        navGraphBuilder.destination(builder1)
        // DashboardRoute is built with the navController and invoked with the current scope and
        // entry, the same way as the Menu and Login screens. A new instance is created each time
        // this lambda body runs.
        val content2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> DashboardRoute(navController)(this, entry) }
        val arguments2 = emptyMap<KType, NavType<*>>()
        val deepLinks2 = emptyList<NavDeepLink>()
        val builder2 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java), Dashboard::class, arguments2, content2
        )
        for (link in deepLinks2) {
            builder2.deepLink(link)
        }
        builder2.enterTransition = null
        builder2.exitTransition = null
        builder2.popEnterTransition = null
        builder2.popExitTransition = null
        builder2.sizeTransform = null
        navGraphBuilder.destination(builder2)
        // Unlike the blocks above, the navController and the entry are passed together in one
        // call, and the AnimatedContentScope receiver is not forwarded. The next three blocks use
        // this same form.
        val content3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> UurroosterDestination(navController, entry) }
        val arguments3 = emptyMap<KType, NavType<*>>()
        val deepLinks3 = emptyList<NavDeepLink>()
        val builder3 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java), Uurrooster::class, arguments3, content3
        )
        for (link in deepLinks3) {
            builder3.deepLink(link)
        }
        builder3.enterTransition = null
        builder3.exitTransition = null
        builder3.popEnterTransition = null
        builder3.popExitTransition = null
        builder3.sizeTransform = null
        // Uurrooster is added with the shared pattern; its lack of deep links and its null
        // transitions match every other screen.
        navGraphBuilder.destination(builder3)
        // Same two-argument call as the Uurrooster block; NoInternet's screen receives the entry
        // directly.
        val content4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> NoInternetDestination(navController, entry) }
        val arguments4 = emptyMap<KType, NavType<*>>()
        val deepLinks4 = emptyList<NavDeepLink>()
        val builder4 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java), NoInternet::class, arguments4, content4
        )
        for (link in deepLinks4) {
            builder4.deepLink(link)
        }
        builder4.enterTransition = null
        builder4.exitTransition = null
        builder4.popEnterTransition = null
        builder4.popExitTransition = null
        builder4.sizeTransform = null
        navGraphBuilder.destination(builder4)
        // The route class is NoConnectionToServer, while the content is NoConnectionDestination.
        // When searching for this screen, look it up by either name.
        val content5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> NoConnectionDestination(navController, entry) }
        val arguments5 = emptyMap<KType, NavType<*>>()
        val deepLinks5 = emptyList<NavDeepLink>()
        // The constructor call is split across lines here only for width; the argument order
        // (navigator, route class, type map, content) is the same as in every block.
        val builder5 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            NoConnectionToServer::class,
            arguments5,
            content5
        )
        for (link in deepLinks5) {
            builder5.deepLink(link)
        }
        builder5.enterTransition = null
        builder5.exitTransition = null
        builder5.popEnterTransition = null
        builder5.popExitTransition = null
        builder5.sizeTransform = null
        navGraphBuilder.destination(builder5)
        // EventDetail follows the two-argument form. Any data the screen reads from its route can
        // only use default-encodable types, because arguments6 is empty.
        val content6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> EventDetailDestination(navController, entry) }
        val arguments6 = emptyMap<KType, NavType<*>>()
        val deepLinks6 = emptyList<NavDeepLink>()
        val builder6 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            EventDetail::class,
            arguments6,
            content6
        )
        for (link in deepLinks6) {
            builder6.deepLink(link)
        }
        builder6.enterTransition = null
        builder6.exitTransition = null
        builder6.popEnterTransition = null
        builder6.popExitTransition = null
        builder6.sizeTransform = null
        navGraphBuilder.destination(builder6)
        // The content is a value taken from SharedDestinationContents instead of a lambda built
        // here. This class passes it neither navController nor context. For the builder call to
        // compile, the value must already have the content function type.
        val content7 = SharedDestinationContents.webviewContent
        val arguments7 = emptyMap<KType, NavType<*>>()
        val deepLinks7 = emptyList<NavDeepLink>()
        val builder7 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            Webview::class,
            arguments7,
            content7
        )
        for (link in deepLinks7) {
            builder7.deepLink(link)
        }
        builder7.enterTransition = null
        builder7.exitTransition = null
        builder7.popEnterTransition = null
        builder7.popExitTransition = null
        builder7.sizeTransform = null
        // Webview joins the graph like any other destination, despite its content being defined
        // elsewhere.
        navGraphBuilder.destination(builder7)
        // Back to the pattern of building an object with the navController and invoking it with
        // the scope and entry.
        val content8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> SearchColleaguesDestination(navController)(this, entry) }
        val arguments8 = emptyMap<KType, NavType<*>>()
        val deepLinks8 = emptyList<NavDeepLink>()
        val builder8 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java), SearchColleagues::class, arguments8, content8
        )
        for (link in deepLinks8) {
            builder8.deepLink(link)
        }
        builder8.enterTransition = null
        builder8.exitTransition = null
        builder8.popEnterTransition = null
        builder8.popExitTransition = null
        builder8.sizeTransform = null
        navGraphBuilder.destination(builder8)
        // A second content value from SharedDestinationContents. As with webviewContent, the same
        // value is shared by every showing of this destination, and this block hands it nothing.
        val content9 = SharedDestinationContents.colleagueDetailContent
        val arguments9 = emptyMap<KType, NavType<*>>()
        val deepLinks9 = emptyList<NavDeepLink>()
        val builder9 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            ColleagueDetail::class,
            arguments9,
            content9
        )
        for (link in deepLinks9) {
            builder9.deepLink(link)
        }
        builder9.enterTransition = null
        builder9.exitTransition = null
        builder9.popEnterTransition = null
        builder9.popExitTransition = null
        builder9.sizeTransform = null
        navGraphBuilder.destination(builder9)
        // The route class is ListAbsence and the content is ListAbsencesDestination; the names
        // differ by one letter.
        val content10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> ListAbsencesDestination(navController)(this, entry) }
        val arguments10 = emptyMap<KType, NavType<*>>()
        val deepLinks10 = emptyList<NavDeepLink>()
        val builder10 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            ListAbsence::class,
            arguments10,
            content10
        )
        for (link in deepLinks10) {
            builder10.deepLink(link)
        }
        builder10.enterTransition = null
        builder10.exitTransition = null
        builder10.popEnterTransition = null
        builder10.popExitTransition = null
        builder10.sizeTransform = null
        navGraphBuilder.destination(builder10)
        // The CreateEditAbsence route is drawn by AbsenceDestination. The route name, not the
        // content name, is what callers pass to navigate().
        val content11: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> AbsenceDestination(navController)(this, entry) }
        val arguments11 = emptyMap<KType, NavType<*>>()
        val deepLinks11 = emptyList<NavDeepLink>()
        val builder11 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            CreateEditAbsence::class,
            arguments11,
            content11
        )
        for (link in deepLinks11) {
            builder11.deepLink(link)
        }
        builder11.enterTransition = null
        builder11.exitTransition = null
        builder11.popEnterTransition = null
        builder11.popExitTransition = null
        builder11.sizeTransform = null
        navGraphBuilder.destination(builder11)
        // IdentityQr's screen is built from the navController alone.
        val content12: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> IdentityQrDestination(navController)(this, entry) }
        val arguments12 = emptyMap<KType, NavType<*>>()
        val deepLinks12 = emptyList<NavDeepLink>()
        val builder12 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            IdentityQr::class,
            arguments12,
            content12
        )
        for (link in deepLinks12) {
            builder12.deepLink(link)
        }
        builder12.enterTransition = null
        builder12.exitTransition = null
        builder12.popEnterTransition = null
        builder12.popExitTransition = null
        builder12.sizeTransform = null
        navGraphBuilder.destination(builder12)
        // This is the only block that uses the context field. It is passed ahead of the
        // navController, and the object is rebuilt each time the lambda body runs.
        val content13: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> OpenInBrowserDestination(context, navController)(this, entry) }
        val arguments13 = emptyMap<KType, NavType<*>>()
        val deepLinks13 = emptyList<NavDeepLink>()
        val builder13 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            OpenInBrowser::class,
            arguments13,
            content13
        )
        for (link in deepLinks13) {
            builder13.deepLink(link)
        }
        builder13.enterTransition = null
        builder13.exitTransition = null
        builder13.popEnterTransition = null
        builder13.popExitTransition = null
        builder13.sizeTransform = null
        // The OpenInBrowser node is added here. Changing which screens get the context means
        // editing the content lambdas, not this call.
        navGraphBuilder.destination(builder13)
        // LetsDine's screen gets the navController and is invoked with the scope and entry.
        val content14: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> LetsDineDestination(navController)(this, entry) }
        val arguments14 = emptyMap<KType, NavType<*>>()
        val deepLinks14 = emptyList<NavDeepLink>()
        val builder14 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            LetsDine::class,
            arguments14,
            content14
        )
        for (link in deepLinks14) {
            builder14.deepLink(link)
        }
        builder14.enterTransition = null
        builder14.exitTransition = null
        builder14.popEnterTransition = null
        builder14.popExitTransition = null
        builder14.sizeTransform = null
        // LetsDine is added with default-type arguments only and no deep links.
        navGraphBuilder.destination(builder14)
        // The Settings route uses SettingsDestination, built from the navController.
        val content15: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> SettingsDestination(navController)(this, entry) }
        val arguments15 = emptyMap<KType, NavType<*>>()
        val deepLinks15 = emptyList<NavDeepLink>()
        val builder15 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            Settings::class,
            arguments15,
            content15
        )
        for (link in deepLinks15) {
            builder15.deepLink(link)
        }
        builder15.enterTransition = null
        builder15.exitTransition = null
        builder15.popEnterTransition = null
        builder15.popExitTransition = null
        builder15.sizeTransform = null
        navGraphBuilder.destination(builder15)
        // GeneralInfo's content is built the same way as Settings.
        val content16: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> GeneralInfoDestination(navController)(this, entry) }
        val arguments16 = emptyMap<KType, NavType<*>>()
        val deepLinks16 = emptyList<NavDeepLink>()
        val builder16 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            GeneralInfo::class,
            arguments16,
            content16
        )
        for (link in deepLinks16) {
            builder16.deepLink(link)
        }
        builder16.enterTransition = null
        builder16.exitTransition = null
        builder16.popEnterTransition = null
        builder16.popExitTransition = null
        builder16.sizeTransform = null
        navGraphBuilder.destination(builder16)
        // FieldOfStudy is drawn by FieldOfStudyDestination. The next block registers a separate
        // route, FieldOfStudyINIT, with different content.
        val content17: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> FieldOfStudyDestination(navController)(this, entry) }
        val arguments17 = emptyMap<KType, NavType<*>>()
        val deepLinks17 = emptyList<NavDeepLink>()
        val builder17 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            FieldOfStudy::class,
            arguments17,
            content17
        )
        for (link in deepLinks17) {
            builder17.deepLink(link)
        }
        builder17.enterTransition = null
        builder17.exitTransition = null
        builder17.popEnterTransition = null
        builder17.popExitTransition = null
        builder17.sizeTransform = null
        navGraphBuilder.destination(builder17)
        // The FieldOfStudyINIT route is paired with FieldOfStudyDashboardDestination, not
        // FieldOfStudyDestination. Navigating to one of the two routes never shows the other's
        // screen.
        val content18: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> FieldOfStudyDashboardDestination(navController)(this, entry) }
        val arguments18 = emptyMap<KType, NavType<*>>()
        val deepLinks18 = emptyList<NavDeepLink>()
        val builder18 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            FieldOfStudyINIT::class,
            arguments18,
            content18
        )
        for (link in deepLinks18) {
            builder18.deepLink(link)
        }
        builder18.enterTransition = null
        builder18.exitTransition = null
        builder18.popEnterTransition = null
        builder18.popExitTransition = null
        builder18.sizeTransform = null
        navGraphBuilder.destination(builder18)
        // The Campus route is drawn by CampusSettingsDestination.
        val content19: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> CampusSettingsDestination(navController)(this, entry) }
        val arguments19 = emptyMap<KType, NavType<*>>()
        val deepLinks19 = emptyList<NavDeepLink>()
        val builder19 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            Campus::class,
            arguments19,
            content19
        )
        for (link in deepLinks19) {
            builder19.deepLink(link)
        }
        builder19.enterTransition = null
        builder19.exitTransition = null
        builder19.popEnterTransition = null
        builder19.popExitTransition = null
        builder19.sizeTransform = null
        navGraphBuilder.destination(builder19)
        // CampusINIT is paired with CampusSettingsFieldOfStudyDestination, mirroring how
        // FieldOfStudyINIT gets content distinct from FieldOfStudy.
        val content20: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> CampusSettingsFieldOfStudyDestination(navController)(this, entry) }
        val arguments20 = emptyMap<KType, NavType<*>>()
        val deepLinks20 = emptyList<NavDeepLink>()
        val builder20 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            CampusINIT::class,
            arguments20,
            content20
        )
        for (link in deepLinks20) {
            builder20.deepLink(link)
        }
        builder20.enterTransition = null
        builder20.exitTransition = null
        builder20.popEnterTransition = null
        builder20.popExitTransition = null
        builder20.sizeTransform = null
        navGraphBuilder.destination(builder20)
        // The DeleteAccount screen is built from the navController like most settings-related
        // screens here.
        val content21: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> DeleteAccountDestination(navController)(this, entry) }
        val arguments21 = emptyMap<KType, NavType<*>>()
        val deepLinks21 = emptyList<NavDeepLink>()
        val builder21 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            DeleteAccount::class,
            arguments21,
            content21
        )
        for (link in deepLinks21) {
            builder21.deepLink(link)
        }
        builder21.enterTransition = null
        builder21.exitTransition = null
        builder21.popEnterTransition = null
        builder21.popExitTransition = null
        builder21.sizeTransform = null
        navGraphBuilder.destination(builder21)
        // The third shared content value. Like the others taken from SharedDestinationContents, it
        // is not given navController by this class.
        val content22 = SharedDestinationContents.publicTransportContent
        val arguments22 = emptyMap<KType, NavType<*>>()
        val deepLinks22 = emptyList<NavDeepLink>()
        val builder22 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            PublicTransport::class,
            arguments22,
            content22
        )
        for (link in deepLinks22) {
            builder22.deepLink(link)
        }
        builder22.enterTransition = null
        builder22.exitTransition = null
        builder22.popEnterTransition = null
        builder22.popExitTransition = null
        builder22.sizeTransform = null
        navGraphBuilder.destination(builder22)
        // The content object is created once, when invoke runs, outside any composable lambda. The
        // builder stores that single object, so every showing of CreateEditCustomEvent reuses it
        // instead of building a new one per run as the lambda-based blocks do. It must itself have
        // the content function type to be accepted.
        val content23 = CreateEditCustomEventComposable(navController)
        val arguments23 = emptyMap<KType, NavType<*>>()
        val deepLinks23 = emptyList<NavDeepLink>()
        val builder23 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            CreateEditCustomEvent::class,
            arguments23,
            content23
        )
        for (link in deepLinks23) {
            builder23.deepLink(link)
        }
        builder23.enterTransition = null
        builder23.exitTransition = null
        builder23.popEnterTransition = null
        builder23.popExitTransition = null
        builder23.sizeTransform = null
        // Because the object was created before this line, any state it holds lives as long as the
        // graph's destination does.
        navGraphBuilder.destination(builder23)
        // Same once-per-invoke construction as CreateEditCustomEventComposable, bound to the
        // navController captured at that moment.
        val content24 = AddColleaguesComposable(navController)
        val arguments24 = emptyMap<KType, NavType<*>>()
        val deepLinks24 = emptyList<NavDeepLink>()
        val builder24 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            AddColleagues::class,
            arguments24,
            content24
        )
        for (link in deepLinks24) {
            builder24.deepLink(link)
        }
        builder24.enterTransition = null
        builder24.exitTransition = null
        builder24.popEnterTransition = null
        builder24.popExitTransition = null
        builder24.sizeTransform = null
        navGraphBuilder.destination(builder24)
        // Also built once per invoke from the navController. These three blocks are the only ones
        // whose content object is made outside the lambda.
        val content25 = QrScannerComposable(navController)
        val arguments25 = emptyMap<KType, NavType<*>>()
        val deepLinks25 = emptyList<NavDeepLink>()
        val builder25 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            QrScanner::class,
            arguments25,
            content25
        )
        for (link in deepLinks25) {
            builder25.deepLink(link)
        }
        builder25.enterTransition = null
        builder25.exitTransition = null
        builder25.popEnterTransition = null
        builder25.popExitTransition = null
        builder25.sizeTransform = null
        navGraphBuilder.destination(builder25)
        // ListAttendeesRoute returns to the per-run object pattern with the navController.
        val content26: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> ListAttendeesRoute(navController)(this, entry) }
        val arguments26 = emptyMap<KType, NavType<*>>()
        val deepLinks26 = emptyList<NavDeepLink>()
        val builder26 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            ListAttendees::class,
            arguments26,
            content26
        )
        for (link in deepLinks26) {
            builder26.deepLink(link)
        }
        builder26.enterTransition = null
        builder26.exitTransition = null
        builder26.popEnterTransition = null
        builder26.popExitTransition = null
        builder26.sizeTransform = null
        navGraphBuilder.destination(builder26)
        // StudentJob's screen is built from the navController and invoked with scope and entry.
        val content27: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> StudentJobRoute(navController)(this, entry) }
        val arguments27 = emptyMap<KType, NavType<*>>()
        val deepLinks27 = emptyList<NavDeepLink>()
        val builder27 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            StudentJob::class,
            arguments27,
            content27
        )
        for (link in deepLinks27) {
            builder27.deepLink(link)
        }
        builder27.enterTransition = null
        builder27.exitTransition = null
        builder27.popEnterTransition = null
        builder27.popExitTransition = null
        builder27.sizeTransform = null
        navGraphBuilder.destination(builder27)
        // MeansOfTransportation follows the same per-run object pattern.
        val content28: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> MeansOfTransportationRoute(navController)(this, entry) }
        val arguments28 = emptyMap<KType, NavType<*>>()
        val deepLinks28 = emptyList<NavDeepLink>()
        val builder28 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            MeansOfTransportation::class,
            arguments28,
            content28
        )
        for (link in deepLinks28) {
            builder28.deepLink(link)
        }
        builder28.enterTransition = null
        builder28.exitTransition = null
        builder28.popEnterTransition = null
        builder28.popExitTransition = null
        builder28.sizeTransform = null
        navGraphBuilder.destination(builder28)
        // The fourth shared content value, used for StudentRegistrations. It receives nothing from
        // this class.
        val content29 = SharedDestinationContents.studentRegistrationsContent
        val arguments29 = emptyMap<KType, NavType<*>>()
        val deepLinks29 = emptyList<NavDeepLink>()
        val builder29 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            StudentRegistrations::class,
            arguments29,
            content29
        )
        for (link in deepLinks29) {
            builder29.deepLink(link)
        }
        builder29.enterTransition = null
        builder29.exitTransition = null
        builder29.popEnterTransition = null
        builder29.popExitTransition = null
        builder29.sizeTransform = null
        navGraphBuilder.destination(builder29)
        // CurrentStudies uses CurrentStudiesRoute built from the navController.
        val content30: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> CurrentStudiesRoute(navController)(this, entry) }
        val arguments30 = emptyMap<KType, NavType<*>>()
        val deepLinks30 = emptyList<NavDeepLink>()
        val builder30 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            CurrentStudies::class,
            arguments30,
            content30
        )
        for (link in deepLinks30) {
            builder30.deepLink(link)
        }
        builder30.enterTransition = null
        builder30.exitTransition = null
        builder30.popEnterTransition = null
        builder30.popExitTransition = null
        builder30.sizeTransform = null
        navGraphBuilder.destination(builder30)
        // The SearchStudies screen follows the same wiring.
        val content31: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> SearchStudiesRoute(navController)(this, entry) }
        val arguments31 = emptyMap<KType, NavType<*>>()
        val deepLinks31 = emptyList<NavDeepLink>()
        val builder31 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            SearchStudies::class,
            arguments31,
            content31
        )
        for (link in deepLinks31) {
            builder31.deepLink(link)
        }
        builder31.enterTransition = null
        builder31.exitTransition = null
        builder31.popEnterTransition = null
        builder31.popExitTransition = null
        builder31.sizeTransform = null
        navGraphBuilder.destination(builder31)
        // StudyProposals is wired like the other study screens.
        val content32: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> StudyProposalsRoute(navController)(this, entry) }
        val arguments32 = emptyMap<KType, NavType<*>>()
        val deepLinks32 = emptyList<NavDeepLink>()
        val builder32 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            StudyProposals::class,
            arguments32,
            content32
        )
        for (link in deepLinks32) {
            builder32.deepLink(link)
        }
        builder32.enterTransition = null
        builder32.exitTransition = null
        builder32.popEnterTransition = null
        builder32.popExitTransition = null
        builder32.sizeTransform = null
        navGraphBuilder.destination(builder32)
        // FilterEvents' screen gets the navController and is invoked with scope and entry.
        val content33: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> FilterEventsRoute(navController)(this, entry) }
        val arguments33 = emptyMap<KType, NavType<*>>()
        val deepLinks33 = emptyList<NavDeepLink>()
        val builder33 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            FilterEvents::class,
            arguments33,
            content33
        )
        for (link in deepLinks33) {
            builder33.deepLink(link)
        }
        builder33.enterTransition = null
        builder33.exitTransition = null
        builder33.popEnterTransition = null
        builder33.popExitTransition = null
        builder33.sizeTransform = null
        navGraphBuilder.destination(builder33)
        // The route class is QRParking, while the content is ParkingQrRoute, with the words in the
        // opposite order.
        val content34: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { entry -> ParkingQrRoute(navController)(this, entry) }
        val arguments34 = emptyMap<KType, NavType<*>>()
        val deepLinks34 = emptyList<NavDeepLink>()
        val builder34 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            QRParking::class,
            arguments34,
            content34
        )
        for (link in deepLinks34) {
            builder34.deepLink(link)
        }
        builder34.enterTransition = null
        builder34.exitTransition = null
        builder34.popEnterTransition = null
        builder34.popExitTransition = null
        builder34.sizeTransform = null
        navGraphBuilder.destination(builder34)
        // The fifth and last shared content value. As with the others, the destination shows the
        // same value each time.
        val content35 = SharedDestinationContents.notificationSettingsContent
        val arguments35 = emptyMap<KType, NavType<*>>()
        val deepLinks35 = emptyList<NavDeepLink>()
        val builder35 = ComposeNavigatorDestinationBuilder(
            navGraphBuilder.provider.getNavigator(ComposeNavigator::class.java),
            NotificationSettings::class,
            arguments35,
            content35
        )
        for (link in deepLinks35) {
            builder35.deepLink(link)
        }
        builder35.enterTransition = null
        builder35.exitTransition = null
        builder35.popEnterTransition = null
        builder35.popExitTransition = null
        builder35.sizeTransform = null
        // The final node is added here. After it, the NavGraphBuilder holds all 36 destinations,
        // and invoke returns with nothing else to configure.
        navGraphBuilder.destination(builder35)
    }
}
