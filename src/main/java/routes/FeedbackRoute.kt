package routes

import androidx.compose.runtime.Composable
import app.navigation.DefaultDestination
import com.example.clean2025.ui.pages.setting.FeedbackPage
import scope.DestinationScope

object FeedbackRoute : DefaultDestination {
    override val routeName: String = "feedback_page"
    override val routePattern: String = routeName

    @Composable
    override fun DestinationScope.Content() {
        FeedbackPage(navigator)
    }
}
